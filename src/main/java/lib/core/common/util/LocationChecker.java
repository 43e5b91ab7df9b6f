package lib.core.common.util;

import android.content.Context;
import android.location.Location;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Before signing up for a job far from where the user was last located, the user confirms it.
 */
public final class LocationChecker {
    /** Farther than this (in metres) asks first. */
    static final float FAR_METRES = 50_000f;

    private LocationChecker() {
    }

    /** Runs onGo when the job is near (or either place is unknown), else once the user confirms. */
    public static void checkLocation(Context context, WorkDetailEntity detail, Function0<Unit> onGo, Function0<Unit> onCancel) {
        double userLat = SPUtil.getLatitude(context);
        double userLng = SPUtil.getLongitude(context);
        if (detail == null || detail.specialJobType == 1 || (detail.getLatitude() == 0 && detail.getLongitude() == 0)
                || (userLat == 0 && userLng == 0)) {
            onGo.invoke();
            return;
        }
        float[] result = new float[1];
        Location.distanceBetween(userLat, userLng, detail.getLatitude(), detail.getLongitude(), result);
        if (result[0] <= FAR_METRES) {
            onGo.invoke();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("该岗位距你约" + Math.round(result[0] / 1000) + "公里，确认报名吗？")
                .setPositiveButton("确认报名", (dialog, which) -> onGo.invoke())
                .setNegativeButton("再想想", (dialog, which) -> onCancel.invoke())
                .setOnCancelListener(dialog -> onCancel.invoke())
                .show();
    }
}
