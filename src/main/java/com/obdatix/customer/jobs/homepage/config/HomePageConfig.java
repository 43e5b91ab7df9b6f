package com.obdatix.customer.jobs.homepage.config;

import android.app.Application;
import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.homepage.event.HomeTabShowEvent;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.qtshe.qeventbus.EventBusManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Which tabs the home page shows: the new-user tab and the local tab, as the server decides for the
 * user and the chosen city. The answers are kept (SP) so the next start begins with them. Other
 * screens also leave prompts here for the home page (the location prompt).
 */
public final class HomePageConfig {

    public static final String LOCATION_SHOW_KEY = "homeLocationShow";
    static final String NEW_PEOPLE_SHOW_KEY = "homeNewPeopleShow";
    static final String IN_LOCAL_SHOW_KEY = "homeInLocalShow";

    public static boolean newPeopleShow;
    public static boolean inLocalShow;

    private static final int NO_TOWN = -1;
    /** The city of the last tab answer. */
    private static int shownTownId = NO_TOWN;

    private HomePageConfig() {
    }

    /** Asks for the location prompt on the home page, e.g. after a city has been picked. */
    public static void requestLocationShow(Application application) {
        SPUtil.setBoolPopupValue(application, LOCATION_SHOW_KEY, true);
    }

    /**
     * Asks the server for the tabs of the user in the chosen city. When they differ from the shown
     * ones, or the city changed since the last answer, HomeTabShowEvent rebuilds the home tabs (so
     * each tab loads the new city's data).
     */
    public static void requestNewPeopleShow(Context context) {
        Context app = context.getApplicationContext();
        int town = DBUtil.getCityId(app);
        ServiceFactory.create(HomeService.class)
                .homeTabs(cityParams(app))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Map<String, Boolean> tabs = response == null ? null : response.getData();
                    if (tabs == null || !Boolean.TRUE.equals(response.getSuccess())) {
                        return;
                    }
                    boolean newPeople = Boolean.TRUE.equals(tabs.get("newPeople"));
                    boolean inLocal = Boolean.TRUE.equals(tabs.get("inLocal"));
                    boolean changed = newPeople != newPeopleShow || inLocal != inLocalShow
                            || (shownTownId != NO_TOWN && shownTownId != town);
                    shownTownId = town;
                    newPeopleShow = newPeople;
                    inLocalShow = inLocal;
                    SPUtil.setBoolPopupValue(app, NEW_PEOPLE_SHOW_KEY, newPeople);
                    SPUtil.setBoolPopupValue(app, IN_LOCAL_SHOW_KEY, inLocal);
                    if (changed) {
                        EventBusManager.getEventBus().post(new HomeTabShowEvent());
                    }
                }, error -> {
                });
    }

    /** Asks the server whether the chosen city has a local tab; a change posts HomeTabShowEvent. */
    public static void requestInLocalShow(Context context) {
        Context app = context.getApplicationContext();
        ServiceFactory.create(HomeService.class)
                .inLocalShow(cityParams(app))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Boolean show = isTrue(response);
                    if (show != null) {
                        SPUtil.setBoolPopupValue(app, IN_LOCAL_SHOW_KEY, show);
                        if (show != inLocalShow) {
                            inLocalShow = show;
                            EventBusManager.getEventBus().post(new HomeTabShowEvent());
                        }
                    }
                }, error -> {
                });
    }

    /** The params every home request carries: the chosen city (0 without a context). */
    public static Map<String, String> cityParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("townId", String.valueOf(context == null ? 0 : DBUtil.getCityId(context)));
        return params;
    }

    private static Boolean isTrue(BaseResponse<Boolean> response) {
        return response != null && Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null
                ? response.getData() : null;
    }
}
