package app.signin.feature.wowan.data;

/**
 * Account of the current user on the task wall. userId is cached here once fetched and
 * cleared on logout; null means not fetched yet.
 */
public class WoWanAccount {
    public static String userId;
}
