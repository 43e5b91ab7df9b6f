/*
 * Walks the three-step resume flow that the job screens open, on Robolectric against the stub
 * backend, and checks the stored resume and what reopening shows. Step one is opened through its
 * route from a plain caller. Each child screen is taken from the started-for-result queue with
 * next, built with child, and saved with saveAndReturn, which hands its result back to the parent
 * by hand. The album and crop apps are played by feeding their results straight to the screen. The
 * tests cover name checking with the discard dialog, the avatar upload, and a full pass through
 * all three steps.
 */
package com.obdatix.customer.me.ui;

import static com.obdatix.customer.me.ui.ResumeBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.PracticeBean;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class UserResumeStepsTest {

    private ResumeBackend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend and a logged-in user, so step one starts from an empty
        // resume.
        backend = new ResumeBackend();
        backend.logIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Step one as the job screens open it, once it shows the loaded resume. */
    private static UserResumeStepOneActivity openStepOne() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigation goes through the route table, so the intent carries whatever the route adds.
        RouteBuilder.newInstance("/me/resume_step_one").navigation(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // A plain start is also queued as a start for result (code -1); dropped, so that next()
        // answers only the screens' own requests.
        shadowOf(caller).getNextStartedActivityForResult();
        UserResumeStepOneActivity step = Robolectric.buildActivity(UserResumeStepOneActivity.class, intent).setup().get();
        TextView phone = step.findViewById(R.id.tv_phone);
        // Step one fills the phone field once the resume load returns; waiting for it means later
        // reads see loaded data.
        waitFor(() -> phone.getText().length() > 0);
        return step;
    }

    /** The next screen that the activity starts for a result, waited for. */
    private static ShadowActivity.IntentForResult next(Activity activity) throws InterruptedException {
        // A one-element array holds the request because the lambda may only assign into an
        // effectively final variable.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Polling the queue also catches children that a screen starts only after asynchronous
        // work.
        waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    /** The child screen of the request, started. */
    private static <T extends Activity> T child(ShadowActivity.IntentForResult request, Class<T> type) {
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Saves in the child screen and hands its result back to the parent. */
    private static void saveAndReturn(Activity parent, ShadowActivity.IntentForResult request, Activity child) throws InterruptedException {
        child.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitFor(child::isFinishing);
        // The parent gets the child's result code and intent, matched by the original request
        // intent.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void chooseInBottomDialog(View opener, int item) {
        opener.performClick();
        // The latest dialog is the bottom chooser just opened; item indexes its ll_bottom_items
        // rows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ll_bottom_items)).getChildAt(item).performClick();
    }

    private static void fillBaseFields(UserResumeStepOneActivity step, String name) {
        ((EditText) step.findViewById(R.id.ed_name)).setText(name);
        step.findViewById(R.id.ll_birthday).performClick();
        ((DatePicker) step.dayPop.getContentView().findViewById(R.id.dp_day)).updateDate(2002, 5, 1);
        step.dayPop.getContentView().findViewById(R.id.tv_day_confirm).performClick();
        // Sex row 1 and profession row 0 are saved as FEMALE and profession 1, as asserted after
        // step one.
        chooseInBottomDialog(step.findViewById(R.id.ll_sex), 1);
        chooseInBottomDialog(step.findViewById(R.id.ll_profession), 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Leaving is called as finish(), what the back key ends in: Robolectric's back key skips the
    // screen's own finish().
    @Test
    public void aBadNameIsRefusedAndLeavingWithChangesAsksToDiscard() throws Exception {
        UserResumeStepOneActivity untouched = openStepOne();
        // With nothing changed, finish goes through at once.
        untouched.finish();
        assertTrue(untouched.isFinishing());

        UserResumeStepOneActivity step = openStepOne();
        // The digit breaks the rule that a name holds only Chinese and English letters, so the
        // save is refused and the server's name stays null.
        fillBaseFields(step, "Mei2");
        step.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("姓名格式限汉字和英文字符", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.resume().get("name").isJsonNull());

        // With unsaved changes, finish is held back and a discard dialog is shown; its cancel
        // button closes the screen.
        step.finish();
        assertFalse(step.isFinishing());
        Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(discard.isShowing());
        discard.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(step.isFinishing());
    }

    // The camera, album and crop apps are other apps: their pictures come back as their results.
    // Needs the manifest's FileProvider, through which the crop app gets the picture.
    @Test
    public void theAvatarPickedInTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        UserResumeStepOneActivity step = openStepOne();
        step.findViewById(R.id.ll_resume_head_item).performClick();
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        // The album request is answered with a file URI, the way an album app would return a
        // picture.
        ShadowActivity.IntentForResult album = next(step);
        File picked = new File(step.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("picture".getBytes("UTF-8"));
        }
        shadowOf(step).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked picture then goes to a crop app, started for a result with the crop action.
        ShadowActivity.IntentForResult crop = next(step);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app would write into the screen's imageFile; writing it here and answering
        // RESULT_OK with no data makes the screen upload that file.
        try (FileOutputStream out = new FileOutputStream(step.imageFile)) {
            out.write("cropped".getBytes("UTF-8"));
        }
        shadowOf(step).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The upload is asynchronous, so the server's head image is polled; the tip text changes
        // only after the reply.
        waitFor(() -> !backend.resume().get("headImg").isJsonNull());
        waitFor(() -> "修改头像".equals(text(step, R.id.resume_head_tips)));
    }

    @Test
    public void aNewUserFillsTheThreeStepsAndReopeningShowsWhatWasSaved() throws Exception {
        UserResumeStepOneActivity one = openStepOne();
        // Next stays disabled until an education entry has been added.
        assertFalse(one.findViewById(R.id.btn_next).isEnabled());
        fillBaseFields(one, "韩梅梅");
        ((EditText) one.findViewById(R.id.et_qq)).setText("1234567");
        ((EditText) one.findViewById(R.id.et_wechat)).setText("hmm_2002");

        one.findViewById(R.id.tv_to_education).performClick();
        ShadowActivity.IntentForResult eduRequest = next(one);
        // The education form is driven with the helpers from its own test: degree item 2, a school
        // found by keyword, and start-year item 3.
        EditUserEduActivity edu = EditUserEduActivityTest.open(eduRequest.intent);
        EditUserEduActivityTest.pick(edu.findViewById(R.id.tv_degree), 2);
        EditUserEduActivityTest.pickSchool(edu, "浙江大学");
        EditUserEduActivityTest.pick(edu.findViewById(R.id.tv_collstartyear), 3);
        ((EditText) edu.findViewById(R.id.tv_collmajor)).setText("新闻学");
        saveAndReturn(one, eduRequest, edu);
        // The returned entry's school appears in step one's experience row.
        assertEquals("浙江大学", text(one, R.id.experience_name));

        assertTrue(one.findViewById(R.id.btn_next).isEnabled());
        // Pressing next saves the base fields before step two starts, so the resume already holds
        // them below.
        one.findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult twoRequest = next(one);
        JsonObject saved = backend.resume();
        assertEquals("韩梅梅", saved.get("name").getAsString());
        assertEquals("2002-06-01", saved.get("birthday").getAsString());
        assertEquals("FEMALE", saved.getAsJsonObject("sex").get("key").getAsString());
        assertEquals(1, saved.get("profession").getAsInt());
        assertEquals("1234567", saved.get("qqContact").getAsString());
        assertEquals("hmm_2002", saved.get("wechatContact").getAsString());

        UserResumeStepTwoActivity two = child(twoRequest, UserResumeStepTwoActivity.class);
        // Step 2 loads the resume from the server before its rows can be used.
        waitFor(() -> two.userBean != null);
        two.findViewById(R.id.rl_resume_introduce).performClick();
        ShadowActivity.IntentForResult desRequest = next(two);
        EditDesActivity des = child(desRequest, EditDesActivity.class);
        ((EditText) des.findViewById(R.id.et_des)).setText("认真负责，周末有空");
        saveAndReturn(two, desRequest, des);
        assertEquals("认真负责，周末有空", text(two, R.id.tv_resume_introduce));

        two.findViewById(R.id.rl_resume_tags).performClick();
        ShadowActivity.IntentForResult labelRequest = next(two);
        LabelActivity label = child(labelRequest, LabelActivity.class);
        ListView labels = label.findViewById(R.id.lv_labels);
        waitFor(() -> labels.getCount() > 0);
        // Ticking the second label brings the tag row into view on step two once the result is
        // back.
        labels.setItemChecked(1, true);
        saveAndReturn(two, labelRequest, label);
        assertEquals(View.VISIBLE, two.findViewById(R.id.ll_resume_tag).getVisibility());

        SelectPhotoLayout photos = two.findViewById(R.id.laySelectPhoto);
        // The last child of the photo layout opens the picture source dialog.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        clickText(ShadowDialog.getLatestDialog(), "我的相册");
        ShadowActivity.IntentForResult albumRequest = next(two);
        File picture = new File(two.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("picture".getBytes("UTF-8"));
        }
        // Returning an album picture uploads it: the layout gains one photo and the server one
        // user image.
        shadowOf(two).receiveResult(albumRequest.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> photos.getData().size() == 1);
        assertEquals(1, backend.resume().getAsJsonArray("userImages").size());
        // Clicking a photo previews it in a dialog; the delete control then removes it from both
        // the layout and the server.
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        photos.getChildAt(0).findViewById(R.id.tv_photo_delete).performClick();
        waitFor(() -> photos.getData().isEmpty());
        assertEquals(0, backend.resume().getAsJsonArray("userImages").size());

        two.findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult threeRequest = next(two);
        UserResumeStepThreeActivity three = child(threeRequest, UserResumeStepThreeActivity.class);
        three.findViewById(R.id.tv_resume_email).performClick();
        ShadowActivity.IntentForResult emailRequest = next(three);
        EditUserEmailActivity email = child(emailRequest, EditUserEmailActivity.class);
        ((EditText) email.findViewById(R.id.et_resume_email)).setText("hmm@example.com");
        saveAndReturn(three, emailRequest, email);
        assertEquals("hmm@example.com", text(three, R.id.tv_resume_email));

        three.findViewById(R.id.rl_certificate_item).performClick();
        ShadowActivity.IntentForResult certificateRequest = next(three);
        CertificateListActivity certificates = child(certificateRequest, CertificateListActivity.class);
        ((EditText) certificates.findViewById(R.id.et_certificate)).setText("英语四级");
        // The typed certificate is added to the list before the screen is saved.
        certificates.findViewById(R.id.btn_add_certificate).performClick();
        saveAndReturn(three, certificateRequest, certificates);
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_resume_certificate).getVisibility());

        three.findViewById(R.id.tv_add_school_activity).performClick();
        ShadowActivity.IntentForResult addRequest = next(three);
        PracticeEditActivity add = child(addRequest, PracticeEditActivity.class);
        ((EditText) add.findViewById(R.id.et_practice_title)).setText("学生会干事");
        saveAndReturn(three, addRequest, add);
        ListView school = three.findViewById(R.id.nsl_school_activity_list);
        waitFor(() -> school.getCount() == 1);
        // Clicking the only row reopens the same practice entry for editing, showing its saved
        // title.
        school.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult editRequest = next(three);
        PracticeEditActivity edit = child(editRequest, PracticeEditActivity.class);
        assertEquals("学生会干事", text(edit, R.id.et_practice_title));
        ((EditText) edit.findViewById(R.id.et_practice_title)).setText("学生会部长");
        saveAndReturn(three, editRequest, edit);
        // There is still one row after the edit, so the entry was updated in place and not
        // duplicated.
        waitFor(() -> school.getCount() == 1 && "学生会部长".equals(((PracticeBean) school.getItemAtPosition(0)).title));

        three.findViewById(R.id.toggleBtn).performClick();
        // Toggling opens the resume, and the flag reaching 1 on the server is polled for.
        waitFor(() -> backend.resume().get("openResume").getAsInt() == 1);
        assertTrue(((ToggleButton) three.findViewById(R.id.toggleBtn)).isChecked());

        three.findViewById(R.id.btn_next).performClick();
        // Step three finishes at once on next; passing each result back makes step two and then
        // step one finish in turn.
        assertTrue(three.isFinishing());
        shadowOf(two).receiveResult(threeRequest.intent, shadowOf(three).getResultCode(), shadowOf(three).getResultIntent());
        assertTrue(two.isFinishing());
        shadowOf(one).receiveResult(twoRequest.intent, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        assertTrue(one.isFinishing());

        // Reading the resume again checks that each step's data was stored together.
        saved = backend.resume();
        assertEquals("韩梅梅", saved.get("name").getAsString());
        assertEquals("hmm@example.com", saved.get("email").getAsString());
        assertEquals("1234567", saved.get("qqContact").getAsString());
        assertEquals("认真负责，周末有空", saved.get("introduction").getAsString());
        assertEquals(1, saved.getAsJsonArray("userTags").size());
        assertEquals("英语四级", saved.getAsJsonArray("userCertificates").get(0).getAsJsonObject().get("name").getAsString());

        // Reopening step one loads everything back from the server, including the education entry.
        UserResumeStepOneActivity reopened = openStepOne();
        assertEquals("韩梅梅", text(reopened, R.id.ed_name));
        assertEquals("2002-06-01", text(reopened, R.id.tv_birthday));
        assertEquals("女", text(reopened, R.id.sex_content));
        assertEquals("学生", text(reopened, R.id.profession_content));
        assertEquals("1234567", text(reopened, R.id.et_qq));
        assertEquals("hmm_2002", text(reopened, R.id.et_wechat));
        assertEquals("浙江大学", text(reopened, R.id.experience_name));
        assertEquals("新闻学", text(reopened, R.id.experience_desc));
        // Nothing changed since loading, so the screen closes without the discard dialog.
        reopened.finish();
        assertTrue(reopened.isFinishing());
    }

    private static void clickText(Dialog dialog, String text) {
        // The dialog's content view holds one container whose direct children are the selectable
        // text rows.
        ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Only direct TextView children are compared, and the first row with equal text is
            // clicked.
            if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
                item.performClick();
                return;
            }
        }
        // A missing row fails the test instead of the click silently doing nothing.
        throw new AssertionError("no item " + text);
    }
}
