package com.obdatix.common.util;

/**
 * Default hosts and page addresses, used when the settings (AppConfig, RemoteConfig) name none.
 * All are placeholders under example.com; runs and tests point hosts at a local server through
 * the app.host setting (see AppConfig).
 */
public final class UrlConstants {

    /** Default host of the user API (DiscipleHttp's default base URL). */
    public static final String defaultHost = "https://user.example.com/";
    public static final String baseUrl = defaultHost;
    public static final String personalUrl = "https://personal.example.com/";
    public static final String authUrl = "https://auth.example.com/";
    public static final String authCreditUrl = authUrl;
    public static final String qtBaoUrl = "https://bao.example.com/";
    public static final String statisticsUrl = "https://stats.example.com/";
    public static final String promotionUrl = "https://promotion.example.com/";

    /** Credit authorisation pages; the user's token is appended. */
    public static final String AUTH_CREDIT_URL = "https://auth.example.com/credit/authorize?token=";
    public static final String AUTH_CREDIT = AUTH_CREDIT_URL;
    public static final String ZHIMA_URL = "https://auth.example.com/credit/zhima?token=";

    /** Company evaluation page; "?id=" and the evaluation id are appended. */
    public static final String EVALUATION_DETAIL_URL = "https://m.example.com/evaluation/detail";

    /** Install channel reported with requests and to the ad SDK. */
    public static final String channel = "official";

    private UrlConstants() {
    }
}
