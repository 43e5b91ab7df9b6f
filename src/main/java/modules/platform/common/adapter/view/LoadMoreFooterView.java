/*
 * Builds the list's load-more footer in code: a full-width TextView with the loading text centred
 * and the footer padding above and below. It uses RecyclerView.LayoutParams so the view fits as a
 * RecyclerView item, and each call makes a new view.
 */
package modules.platform.common.adapter.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.R;

/**
 * The load-more footer of a list: a centred "loading" line shown after the last row.
 */
public class LoadMoreFooterView {

    public TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.load_more_footer_padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.load_more_loading);
        return view;
    }
}
