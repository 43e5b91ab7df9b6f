// Stand-in for the outside authorising app that the credit authorisation address
// (creditauth://authorize?requestId=...&redirect=...) opens: it answers at once and sends the user back.
package stub.creditauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the address's redirect with the requestId and result "agree", or "refuse" while
 * {@link #refuse} is set, then closes. No screen of its own.
 */
public class AuthorizeActivity extends Activity {

    /** Lets a test make the party refuse. */
    public static volatile boolean refuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri asked = getIntent().getData();
        String redirect = asked == null ? null : asked.getQueryParameter("redirect");
        if (redirect != null) {
            Uri answer = Uri.parse(redirect).buildUpon()
                    .appendQueryParameter("requestId", asked.getQueryParameter("requestId"))
                    .appendQueryParameter("result", refuse ? "refuse" : "agree")
                    .build();
            Intent back = new Intent(Intent.ACTION_VIEW, answer);
            back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
        }
        finish();
    }
}
