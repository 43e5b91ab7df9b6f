package lib.core.common.prefs;

import android.content.Context;

/**
 * Popup preferences. confirmSignPop lists the template ids whose sign-up confirmation popup is
 * turned off; null when never set.
 */
public class PopupPrefs {

    private static final String SP_NAME = "popup_prefs";
    private static final String KEY_CONFIRM_SIGN_POP = "confirmSignPop";

    public static String getConfirmSignPop(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIRM_SIGN_POP, null);
    }
}
