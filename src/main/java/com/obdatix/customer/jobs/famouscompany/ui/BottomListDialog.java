/*
 * Shows a bottom sheet dialog that holds a vertical RecyclerView. onCreate inflates the layout,
 * makes the sheet container transparent and removes the dim behind it, then sets up the list.
 * show() forces the sheet open to full height instead of its collapsed peek height.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.FamousCompanyJobAdapter;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends BottomSheetDialog {
    private RecyclerView jobList;
    private FamousCompanyJobAdapter adapter;
    private Context context;
    /**
     * Every constructor stores context, and onCreate and initList use it to inflate the layout
     * and build the layout manager.
     */
    public BottomListDialog(@NonNull Context context) {
        // Delegates to the theme constructor, which already stores context. The default theme is
        // the style resource R.style.Theme_dialog.
        this(context, R.style.Theme_dialog);
        this.context=context;
    }

    public BottomListDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    protected BottomListDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BottomSheetDialog.setContentView wraps the inflated view in its own sheet container.
        // That container is why design_bottom_sheet can be found on the next line, so this call
        // must come first.
        setContentView(LayoutInflater.from(context).inflate(R.layout.bottom_list_dialog,null));
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // A dim amount of 0 leaves the screen behind the sheet undimmed, so the sheet appears to
        // float over the page.
        getWindow().setDimAmount(0f);
        super.onCreate(savedInstanceState);
        // initList runs after super.onCreate, so findViewById can reach rv_job_list in the content
        // set above.
        initList();
    }

    @Override
    public void show() {
        super.show();
        // The sheet view exists only after super.show() has attached the window, so the lookup has
        // to come after that call.
        FrameLayout bottomSheet = (FrameLayout) findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Without this the behavior opens at its peek height; STATE_EXPANDED opens the whole list
        // at once.
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    private void initList(){
        jobList = findViewById(R.id.rv_job_list);
        List<RecommendWorkEntity> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(new RecommendWorkEntity());
        }
        // The list scrolls vertically and is not reversed, so the first item sits at the top.
        jobList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        jobList.setAdapter(adapter);

    }
}
