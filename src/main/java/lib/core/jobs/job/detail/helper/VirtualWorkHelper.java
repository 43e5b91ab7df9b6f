package lib.core.jobs.job.detail.helper;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Before signing up for an online job (done away from any workplace), the user confirms it.
 */
public final class VirtualWorkHelper {
    public static final VirtualWorkHelper INSTANCE = new VirtualWorkHelper();

    private VirtualWorkHelper() {
    }

    /** Runs onGo for a job done on site, else once the user confirms; onCancel when the user declines. */
    public void handleVirtualWork(Context context, WorkDetailEntity detail, Function0<Unit> onGo, Function0<Unit> onCancel) {
        if (detail == null || detail.specialJobType != 1) {
            onGo.invoke();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("这是线上岗位，需按要求在线完成，确认报名吗？")
                .setPositiveButton("确认报名", (dialog, which) -> onGo.invoke())
                .setNegativeButton("再想想", (dialog, which) -> onCancel.invoke())
                .setOnCancelListener(dialog -> onCancel.invoke())
                .show();
    }
}
