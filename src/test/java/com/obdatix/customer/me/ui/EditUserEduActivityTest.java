/*
 * Drives the education form on Robolectric against a stub backend logged in as a seeded user, and
 * checks both what the screen shows and what the server stores. The static helpers open, pick and
 * pickSchool are package-visible and are reused by the resume steps test. open waits for the
 * form's asynchronous load, and pick drives the wheel popup that a field opens. pickSchool runs
 * the school search screen and feeds its result back to the form. Each test builds a fresh backend
 * in setUp and stops it in tearDown, so entries never carry over between tests.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserEduBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class EditUserEduActivityTest {

    private ResumeBackend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test gives each test an empty resume, and logIn stores the token where
        // the app reads it, so the screens' own requests run as the seeded user.
        backend = new ResumeBackend();
        backend.logIn();
    }

    @After
    public void tearDown() {
        // Stops the stub server so the next test's backend starts on its own.
        backend.stop();
    }

    /** Opens the form and waits until it shows the saved entry (or the defaults). */
    static EditUserEduActivity open(Intent intent) throws InterruptedException {
        // setup() drives create, start and resume, so the form has already sent its load request;
        // the result only shows once waitFor lets the main looper run it.
        EditUserEduActivity edu = Robolectric.buildActivity(EditUserEduActivity.class, intent).setup().get();
        TextView degree = edu.findViewById(R.id.tv_degree);
        waitFor(() -> degree.getText().length() > 0);
        return edu;
    }

    /** Turns the wheel of the popup that the view opens to the item, and confirms. */
    static void pick(View opener, int item) {
        opener.performClick();
        // The popup is taken as the latest one the shadow application has seen, so this must come
        // right after the click that opens it; earlier, it would find no popup or an older one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelVerticalView) popup.getContentView().findViewById(R.id.wheel)).setCurrentItem(item);
        popup.getContentView().findViewById(R.id.tv_date_confirm).performClick();
    }

    /** Picks the school, searched by the keyword, in the school screen that the form opens. */
    static void pickSchool(Activity form, String keyword) throws InterruptedException {
        form.findViewById(R.id.collSchoolName).performClick();
        // Captures the request the form started, so its intent can be matched when the school
        // result is handed back.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, request.intent).setup().get();
        ((EditText) schools.findViewById(R.id.et_school_keyword)).setText(keyword);
        ListView list = schools.findViewById(R.id.lv_schools);
        // The search runs asynchronously; waiting for exactly one row makes sure row 0 is the only
        // match for the keyword.
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric does not pass results between activities by itself, so the school screen's
        // result code and intent are delivered to the form by hand, as its onActivityResult would
        // get them.
        shadowOf(form).receiveResult(request.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
    }

    @Test
    public void aNewEntryIsAddedFromThePickersAndTheReopenedEntryIsModified() throws Exception {
        EditUserEduActivity edu = open(new Intent());
        // Saving an untouched form is refused with the incomplete-education toast, and the screen
        // stays open.
        edu.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("请完善教育信息", ShadowToast.getTextOfLatestToast());
        assertFalse(edu.isFinishing());

        // Degree wheel item 1 is stored as COLLEGE, as checked below; the school, start year and
        // major are then all set before saving.
        pick(edu.findViewById(R.id.tv_degree), 1);
        pickSchool(edu, "工业");
        pick(edu.findViewById(R.id.tv_collstartyear), 2);
        ((EditText) edu.findViewById(R.id.tv_collmajor)).setText("软件工程");
        edu.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The screen finishes only after the backend's reply to the save is handled, hence the
        // wait.
        waitFor(edu::isFinishing);

        // The start-year wheel counts down from the current year, so item 2 picked above must be
        // saved as the current year minus 2.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2);
        // The form returns the saved entry to its caller under the education extra.
        UserEduBean returned = (UserEduBean) shadowOf(edu).getResultIntent().getSerializableExtra("education");
        assertEquals("浙江工业大学", returned.schoolName);
        // Reads the stored entry straight from the backend, so the checks cover what was sent and
        // not only what the screen kept.
        JsonObject saved = backend.post("resume/education/detail", "");
        assertEquals("COLLEGE", saved.getAsJsonObject("educationType").get("key").getAsString());
        assertEquals("1002", saved.get("schoolId").getAsString());
        assertEquals("浙江工业大学", saved.get("schoolName").getAsString());
        assertEquals(year, saved.get("startYear").getAsString());
        assertEquals("软件工程", saved.get("major").getAsString());

        // A new Intent with no extras still shows the saved entry, so the form fetches it from the
        // server itself.
        EditUserEduActivity again = open(new Intent());
        assertEquals(saved.getAsJsonObject("educationType").get("value").getAsString(),
                ((TextView) again.findViewById(R.id.tv_degree)).getText().toString());
        assertEquals("浙江工业大学", ((TextView) again.findViewById(R.id.collSchoolName)).getText().toString());
        ((EditText) again.findViewById(R.id.tv_collmajor)).setText("计算机");
        again.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitFor(again::isFinishing);

        JsonObject modified = backend.post("resume/education/detail", "");
        // The same userEducationId before and after shows that the second save updated the entry
        // instead of adding another.
        assertEquals(saved.get("userEducationId"), modified.get("userEducationId"));
        assertEquals("计算机", modified.get("major").getAsString());
    }

    @Test
    public void aHighSchoolNeedsALocationAndANameOfAtMost32Characters() throws Exception {
        EditUserEduActivity edu = open(new Intent());
        // Degree item 0 switches to the high-school layout, which shows a free-text school name
        // field.
        pick(edu.findViewById(R.id.tv_degree), 0);
        EditText name = edu.findViewById(R.id.et_highSchoolName);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("杭州第二中学");
        pick(edu.findViewById(R.id.tv_collstartyear), 4);
        // With a name and a start year but no location, the save is still refused.
        edu.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("请完善教育信息", ShadowToast.getTextOfLatestToast());

        edu.findViewById(R.id.tv_location).performClick();
        // The location picker is a two-list popup, with provinces on the left and towns on the
        // right, each filled asynchronously.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = picker.findViewById(R.id.lvLeft);
        ListView towns = picker.findViewById(R.id.lvRight);
        waitFor(() -> provinces.getCount() == 5);
        // Position 2 in the five-row province list loads three towns; town 0 then fills the
        // location field, as asserted next.
        provinces.performItemClick(null, 2, 2);
        waitFor(() -> towns.getCount() == 3);
        towns.performItemClick(null, 0, 0);
        assertEquals("杭州", ((TextView) edu.findViewById(R.id.tv_location)).getText().toString());

        // This name is 39 characters, over the 32 in the test's name, so the save is refused with
        // the too-long toast; the 6-character name below passes.
        name.setText("杭州市第二中学附属实验学校高中部国际课程中心暨杭州市第二中学附属实验学校初中部");
        edu.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("您输入的学校名称过长", ShadowToast.getTextOfLatestToast());
        name.setText("杭州第二中学");
        edu.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitFor(edu::isFinishing);

        JsonObject saved = backend.post("resume/education/detail", "");
        assertEquals("HIGH_SCHOOL", saved.getAsJsonObject("schoolType").get("key").getAsString());
        assertEquals("杭州第二中学", saved.get("schoolName").getAsString());
        assertEquals("杭州", saved.get("townName").getAsString());
    }
}
