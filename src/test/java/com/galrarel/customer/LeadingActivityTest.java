/*
 * Runs LeadingActivity under Robolectric and checks that it needs no user input to finish. It
 * records in its private preferences that the guide was seen, then starts LoginWithPwdActivity
 * with lead_key set to true, and finishes itself.
 */
package com.galrarel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obdatix.customer.me.ui.LoginWithPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadingActivityTest {

    @Test
    public void theGuideMarksItselfSeenAndHandsOnToTheLoginFlow() {
        // setup() drives create, start and resume, so the hand-off has already happened when get()
        // returns.
        LeadingActivity activity = Robolectric.buildActivity(LeadingActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWithPwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("lead_key", false));
        assertTrue(activity.getSharedPreferences("LeadingActivity", Context.MODE_PRIVATE)
                .getBoolean("isShowedLeading", false));
        assertTrue(activity.isFinishing());
    }
}
