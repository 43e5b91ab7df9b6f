package base.config;

/**
 * Answer of a remote config read: onSuccess with the config text or onError, then onComplete.
 */
public interface ConfigCallback {

    void onSuccess(String config);

    void onComplete();

    void onError();
}
