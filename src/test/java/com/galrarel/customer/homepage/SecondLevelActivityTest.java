/*
 * Checks that SecondLevelActivity, launched through its launchByType helper with type 2 and a
 * title, starts SecondLevelNewActivity with the same type and title extras and finishes itself.
 */
package com.galrarel.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.jobs.job.ui.SecondLevelNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecondLevelActivityTest {

    @Test
    public void theOldListScreenHandsItsTypeAndTitleOnToTheNewOneAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SecondLevelActivity.launchByType(caller, 2, "日结兼职");
        Intent launch = shadowOf(caller).getNextStartedActivity();

        // Only create() is run, so the forwarding has to happen in onCreate.
        SecondLevelActivity old = Robolectric.buildActivity(SecondLevelActivity.class, launch).create().get();

        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(SecondLevelNewActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing type extra fail instead of matching.
        assertEquals(2, next.getIntExtra("type", -1));
        assertEquals("日结兼职", next.getStringExtra("title"));
        assertTrue(old.isFinishing());
    }
}
