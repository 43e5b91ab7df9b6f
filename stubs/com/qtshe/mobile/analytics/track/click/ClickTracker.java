// Stand-in for the in-house click tracker's second entry point: hands each click on to
// ClickTrackAgent, so all clicks land in one record.
package com.qtshe.mobile.analytics.track.click;

import android.view.View;

import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public final class ClickTracker {

    private ClickTracker() {
    }

    public static void onClick(View view) {
        ClickTrackAgent.onClick(view);
    }
}
