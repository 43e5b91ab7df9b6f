/*
 * Exercises the tag selector's single- and multiple-choice modes by clicking the tag views it
 * builds from a list of named items. Single choice holds at most one item and a second tap on it
 * clears the choice; after switching to multiple choice, tapped items are reported in list order.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.SelectItemEntity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupSelectViewTest {

    @Test
    public void singleChoiceKeepsTheLastTappedItemAndMultipleChoiceKeepsEveryTappedItem() {
        GroupSelectView view = new GroupSelectView(RuntimeEnvironment.getApplication());
        List<SelectItemEntity> items = items("男", "女", "不限");
        view.setItemList(items);
        TagFlowLayout tags = view.findViewById(R.id.taglayout);

        // Tapping 男 then 女 leaves only 女; tapping 女 again deselects it, so no item is chosen.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        assertEquals("女", view.getChooseString());
        assertEquals(Arrays.asList(items.get(1)), view.getChooseItems());
        tags.getChildAt(1).performClick();
        assertNull(view.getChooseItem());

        // Taps on 不限 then 男 come back as [男, 不限], in list order, and the choice string gives the
        // first of them, 男.
        view.setIsMultipleSelection(true);
        tags.getChildAt(2).performClick();
        tags.getChildAt(0).performClick();
        assertEquals(Arrays.asList(items.get(0), items.get(2)), view.getChooseItems());
        assertEquals("男", view.getChooseString());
    }

    private static List<SelectItemEntity> items(String... names) {
        List<SelectItemEntity> items = new ArrayList<>();
        for (String name : names) {
            SelectItemEntity item = new SelectItemEntity();
            item.setAttribute(name);
            items.add(item);
        }
        return items;
    }
}
