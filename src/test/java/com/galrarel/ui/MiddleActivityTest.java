/*
 * Checks that the deep-link entry activity reads the LinkProperties passed under
 * "lmLinkProperties", opens the page named by "jumpKey" and then finishes. In the first test,
 * "param" is a JSON list of key/value objects: "index" reaches the started intent as a string
 * extra, and "ptpAuthorizedKey" is stored in the static CoreConstants.authorizedKey. The second
 * test shows that a "param" that is not a list still leads to the named page.
 */
package com.galrarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.obdatix.customer.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import base.shared.feature.constant.CoreConstants;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiddleActivityTest {

    @Test
    public void aDeepLinkOpensThePageItNamesAndHandsOverItsAuthorisedKey() {
        // "param" carries a JSON array of objects, each with a "key" and a "value" field.
        LinkProperties link = new LinkProperties()
                .addControlParameter("jumpKey", "/main/mainfragment")
                .addControlParameter("param", "[{\"key\":\"index\",\"value\":\"1\"},"
                        + "{\"key\":\"ptpAuthorizedKey\",\"value\":\"k-42\"}]");
        Intent intent = new Intent().putExtra("lmLinkProperties", link);

        MiddleActivity activity = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The value "1" arrives as a String extra, not as a number.
        assertEquals("1", next.getStringExtra("index"));
        // The authorized key is not passed on as an extra; it is expected in a static field
        // instead.
        assertEquals("k-42", CoreConstants.authorizedKey);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeepLinkWhoseParamIsNotAListStillOpensThePageItNames() {
        LinkProperties link = new LinkProperties()
                .addControlParameter("jumpKey", "/main/mainfragment")
                .addControlParameter("param", "abc");
        Intent intent = new Intent().putExtra("lmLinkProperties", link);

        MiddleActivity activity = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
