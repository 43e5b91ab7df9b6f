/*
 * A fragment whose whole view is one centered text on a white background. The setters only store
 * status, tip and listener, and onCreateView reads them once, so they must be set before the view
 * is built.
 */
package com.obdatix.common.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The page shown in place of content that could not be shown: status 2 a network failure, 3 no
 * data; a tap retries through the listener.
 */
public class ErrorFragment extends Fragment {

    public interface OnClickRootListener {
        void onClickRoot();
    }

    private int status;
    private String textTip;
    private OnClickRootListener listener;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
    }

    public void setListener(OnClickRootListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFFFFF);
        // Any status other than 2 shows the no-data text; status 2 with tip "retry" shows the
        // network text, a full-width comma, then "retry".
        view.setText((status == 2 ? "网络异常" : "暂无数据") + (textTip == null ? "" : "，" + textTip));
        view.setOnClickListener(v -> {
            // With no listener the tap does nothing.
            if (listener != null) {
                listener.onClickRoot();
            }
        });
        return view;
    }
}
