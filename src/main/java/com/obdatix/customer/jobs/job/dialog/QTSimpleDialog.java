/*
 * Inflates its layout without a window title and keeps the four text views it finds there. The
 * constructor installs null listeners, so both buttons dismiss by default. setClickListener
 * replaces both at once and sends each tap through click with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 * The setters change text or hide the cancel button or the message, and the getters hand out the
 * button views themselves.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * A dialog with a title, a message and two buttons: cancel (negative) and commit (positive).
 * A button with a listener runs it; one without closes the dialog.
 */
public class QTSimpleDialog extends Dialog {

    private final TextView titleView;
    private final TextView msgView;
    private final TextView cancelView;
    private final TextView commitView;

    public QTSimpleDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.qt_simple_dialog, null);
        setContentView(root);
        titleView = root.findViewById(R.id.tv_dialog_title);
        msgView = root.findViewById(R.id.tv_dialog_msg);
        cancelView = root.findViewById(R.id.tv_dialog_cancel);
        commitView = root.findViewById(R.id.tv_dialog_commit);
        setClickListener(null, null);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view instead of the window title.
        titleView.setText(title);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    public void setNegativeText(String text) {
        cancelView.setText(text);
    }

    public void setPositiveText(String text) {
        commitView.setText(text);
    }

    public void hideCancel() {
        cancelView.setVisibility(View.GONE);
    }

    public void hideMessage() {
        msgView.setVisibility(View.GONE);
    }

    public TextView getTvCancel() {
        return cancelView;
    }

    public TextView getTvCommit() {
        return commitView;
    }

    /**
     * Null on either side makes that button only dismiss. A non-null listener replaces the
     * dismiss, so that listener must close the dialog itself if it should close.
     */
    public void setClickListener(DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener commit) {
        cancelView.setOnClickListener(v -> click(cancel, DialogInterface.BUTTON_NEGATIVE));
        commitView.setOnClickListener(v -> click(commit, DialogInterface.BUTTON_POSITIVE));
    }

    private void click(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        } else {
            dismiss();
        }
    }
}
