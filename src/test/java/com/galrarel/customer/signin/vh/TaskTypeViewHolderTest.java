/*
 * Binds one task-category view holder twice, selected and then unselected, and checks that the
 * label text, the selected marker's visibility and the label's bold typeface follow the flag.
 */
package com.galrarel.customer.signin.vh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTypeViewHolderTest {

    @Test
    public void aCategoryRowMarksOnlyTheSelectedCategory() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The FrameLayout only provides a parent and context for inflating the row.
        TaskTypeViewHolder holder = TaskTypeViewHolder.newInstance(parent);

        holder.bindDataToView("游戏", true, 0);
        assertEquals("游戏", holder.typeView.getText().toString());
        assertEquals(View.VISIBLE, holder.selectedView.getVisibility());
        assertEquals(Typeface.DEFAULT_BOLD, holder.typeView.getTypeface());
        // After binding index 0, the holder's position field is expected to read 1.
        assertEquals(1, holder.position);

        // Rebinding the same holder as unselected checks that the marker and bold style are reset,
        // not just set once.
        holder.bindDataToView("答题", false, 1);
        assertEquals(View.GONE, holder.selectedView.getVisibility());
        assertEquals(Typeface.DEFAULT, holder.typeView.getTypeface());
    }
}
