package com.obdatix.common.presenter;

import android.content.Context;

import com.obdatix.disciplehttp.DiscipleHttp;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * Calls that several pages make and whose replies they do not show.
 */
public class CommonApiPresenter {
    private final Context context;

    public CommonApiPresenter(Context context) {
        this.context = context;
    }

    /** Tells the server that the user contacted the employer of the sign-up. */
    public void uploadUserContacted(String partJobApplyId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", partJobApplyId);
        DiscipleHttp.create(ApplyService.class).uploadContacted(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, error -> {
                });
    }
}
