/*
 * Fills in the new-user resume form, NewPeopleEditUserEduActivity, against a logged-in
 * ResumeBackend, reached through the /newuser/fillresume route. Submits are refused with a toast,
 * and the form stays open, first for an empty name, then for an invalid one, then for unfilled
 * fields. Sex, degree, school, start year and major are then set through wheel popups and the
 * SelectSchoolActivity search. The final submit saves to the backend and finishes the form, and
 * the saved resume is read back along with the locally stored name and sex.
 */
package com.galrarel.customer.homepage.newpeople.edituesredu;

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

import com.galrarel.customer.R;
import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.ui.ResumeBackend;
import com.obdatix.customer.me.ui.SelectSchoolActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NewPeopleEditUserEduActivityTest {

    private ResumeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ResumeBackend();
        // Each test gets a fresh, logged-in backend, which tearDown stops.
        backend.logIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void pick(View opener, int item) {
        // The wheel popup is taken as the latest one the application shadow recorded, so it must
        // be the one this click just opened.
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelVerticalView) popup.getContentView().findViewById(R.id.wheel)).setCurrentItem(item);
        // Confirming applies the wheel's current index to the field that opened it.
        popup.getContentView().findViewById(R.id.tv_pop_confirm).performClick();
    }

    /**
     * Only for refused submits: the toast text has to match and the form has to stay open.
     */
    private static void submit(Activity form, String expectedToast) {
        form.findViewById(R.id.btn_edit_user_submit).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theNameIsCheckedFirstThenNameSexAndEducationAreSaved() throws Exception {
        // Log-in keeps the phone number in the stored name slot; the form leaves it the phone.
        DBUtil.setName(RuntimeEnvironment.getApplication(), "13800000001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouteBuilder.newInstance("/newuser/fillresume").navigation(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        NewPeopleEditUserEduActivity form = Robolectric.buildActivity(NewPeopleEditUserEduActivity.class, intent).setup().get();
        TextView degree = form.findViewById(R.id.tv_degree);
        // The degree text gets filled after the form loads, so the test waits until it is
        // non-empty before touching the form.
        waitFor(() -> degree.getText().length() > 0);

        EditText name = form.findViewById(R.id.et_edit_edu_user_name);
        name.setText("");
        submit(form, "未填写姓名");
        name.setText("Li3");
        // Li3 is refused because of the digit.
        submit(form, "姓名格式限汉字和英文字符，请重新填写");
        name.setText("李雷");
        // A valid name moves the check on to the fields still empty.
        submit(form, "请填写完信息再保存");

        form.findViewById(R.id.tv_edit_edu_woman).performClick();
        // Wheel index 2 is saved as UNDERGRADUATE in the education type.
        pick(degree, 2);
        form.findViewById(R.id.collSchoolName).performClick();
        // The school picker is started for a result, and the activity is built from that request's
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, request.intent).setup().get();
        ((EditText) schools.findViewById(R.id.et_school_keyword)).setText("复旦");
        ListView list = schools.findViewById(R.id.lv_schools);
        // The list fills only after the keyword search replies, so the test waits for exactly one
        // school.
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The school picker's result code and intent are fed back into the form by hand.
        shadowOf(form).receiveResult(request.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        pick(form.findViewById(R.id.tv_collstartyear), 1);
        ((EditText) form.findViewById(R.id.tv_collmajor)).setText("法学");
        form.findViewById(R.id.btn_edit_user_submit).performClick();
        // The form finishes only after the save replies, so finishing is awaited instead of
        // asserted.
        waitFor(form::isFinishing);

        JsonObject saved = backend.resume();
        assertEquals("李雷", saved.get("name").getAsString());
        assertEquals("FEMALE", saved.getAsJsonObject("sex").get("key").getAsString());
        JsonObject education = saved.getAsJsonObject("userEducation");
        assertEquals("UNDERGRADUATE", education.getAsJsonObject("educationType").get("key").getAsString());
        assertEquals("复旦大学", education.get("schoolName").getAsString());
        assertEquals("法学", education.get("major").getAsString());
        assertEquals("13800000001", DBUtil.getName(RuntimeEnvironment.getApplication()));
        // The chosen sex is also kept locally as FEMALE.
        assertEquals("FEMALE", SPUtil.getSex(RuntimeEnvironment.getApplication()));
    }
}
