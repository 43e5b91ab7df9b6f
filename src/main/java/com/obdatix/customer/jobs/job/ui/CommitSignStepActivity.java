package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.obdatix.lib.base.BaseBackActivity;

/**
 * A sign-up step that opens the commit screen ("/jobs/commit_sign") with REQUEST_COMMIT: the
 * commit's result, unless cancelled, is handed on as this screen's result.
 */
abstract class CommitSignStepActivity extends BaseBackActivity {
    static final int REQUEST_COMMIT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMIT && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }
}
