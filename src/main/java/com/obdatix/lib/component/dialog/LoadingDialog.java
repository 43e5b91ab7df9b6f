package com.obdatix.lib.component.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obdatix.common.R;

/**
 * The spinner shown while a request runs.
 */
public class LoadingDialog extends BaseDialog {
    public LoadingDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    /** Builds a loading dialog; callers write new LoadingDialog.Builder().build(context). */
    public static class Builder {
        public LoadingDialog build(Context context) {
            return new LoadingDialog(context);
        }
    }
}
