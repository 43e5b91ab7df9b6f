/*
 * Runs the first page of resume editing. It loads the saved profile into the avatar, name,
 * birthday, gender, profession, phone, contact and education views, and saves edits through the
 * presenter. Five filled flags gate the next button. Gender is kept as "MALE" or "FEMALE" in the
 * inherited `education` field, and profession is kept as 1 or 2. isInfoUnchanged compares these
 * fields and the contact inputs with `userBean`. That result decides whether finish asks before
 * discarding, and whether next saves first or opens step two directly. A name warning popup
 * appears beside the check icon and is dismissed by a delayed message 101 on the activity's
 * handler.
 */
package com.obdatix.customer.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.widget.PopupWindowCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.util.ActivityLauncher;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.common.util.StringUtil;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.regex.Pattern;

/**
 * Registered under this route path, so the routing library can open it by path as well as through
 * startActivity.
 */
@Route(path = "/me/resume_step_one")
public class UserResumeStepOneActivity extends UserResumeBaseActivity implements Handler.Callback {

    private ImageView avatarImage;
    /**
     * The QQ and WeChat inputs are read only when saving, through checkContactInfo, and when
     * comparing in isInfoUnchanged.
     */
    private EditText nameInput, qqInput, wechatInput;
    private TextView birthdayText, phoneText, sexContentText, professionContentText, toEducationText;
    private TextView experienceTimeText, experienceNameText, experienceDescText, headTipsText;
    private LinearLayout educationItemLayout, sexLayout, birthdayLayout, professionLayout;
    private View headItemView;
    private ImageView nameCheckIcon;
    private TextView educationScoreText;

    //姓名合法弹窗
    private NameWarnPopupWindow nameWarnPopup;

    private TextView spareText, spareTextTwo;
    private Button nextButton;

    /**
     * Each flag is true once its field holds a value, and updateNextButtonState enables next only
     * when all five are true. Only showEducation sets educationFilled.
     */
    private boolean nameFilled, birthdayFilled, educationFilled, sexFilled, professionFilled;
    /**
     * Built once in initView and reused on each click of the profession or gender row.
     */
    private CommonBottomDialog genderDialog, professionDialog;
    /**
     * Built lazily on the first unsaved exit, then shown again on later ones.
     */
    private QTSimpleDialog exitDialog;

    /**
     * Starts the page with no extras, so all data comes from getUserResumeInfo.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UserResumeStepOneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_resume_step_one_activity;
    }

    @Override
    protected void initView() {
        // The handler uses this activity as its callback, so delayed message 101 reaches
        // handleMessage.
        handler = new Handler(this);
        setupBaseView(false);

        educationScoreText = (TextView) findViewById(R.id.tv_educationsScore);

        headItemView = findViewById(R.id.ll_resume_head_item);
        professionLayout = (LinearLayout) findViewById(R.id.ll_profession);
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        sexContentText = (TextView) findViewById(R.id.sex_content);
        professionContentText = (TextView) findViewById(R.id.profession_content);

        avatarImage = (ImageView) findViewById(R.id.iv_userhead);

        // Draws the avatar before any data arrives. initData redraws it from headImg when that is
        // present.
        ImageLoaderHolder.getLoader().displayCircleWithBorderImage(
                avatarImage, "", 1.0F, getResources().getColor(R.color.c_line),
                R.drawable.resume_default_head, R.drawable.resume_default_head);

        nameInput = (EditText) findViewById(R.id.ed_name);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        toEducationText = (TextView) findViewById(R.id.tv_to_education);

        educationItemLayout = (LinearLayout) findViewById(R.id.ll_education_item);
        experienceTimeText = (TextView) findViewById(R.id.experience_time);
        experienceNameText = (TextView) findViewById(R.id.experience_name);
        experienceDescText = (TextView) findViewById(R.id.experience_desc);

        nextButton = (Button) findViewById(R.id.btn_next);
        nameCheckIcon = (ImageView) findViewById(R.id.ivNameCheck);

        qqInput = (EditText) findViewById(R.id.et_qq);
        wechatInput = (EditText) findViewById(R.id.et_wechat);
        headTipsText = (TextView) findViewById(R.id.resume_head_tips);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including setText from initData, so a loaded name also
                // updates `name`, nameFilled and the button.
                name = editable.toString();
                nameFilled = !TextUtils.isEmpty(name);
                updateNextButtonState();
                // The returned boolean is ignored here, and the call is made only for the popup.
                // While the name stays invalid, each keystroke keeps the warning up and restarts
                // its 3-second dismiss timer.
                showNameWarn();
            }
        });
        // All these views route their clicks to onClick, which dispatches on the view id.
        headItemView.setOnClickListener(this);//上传头像
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        toEducationText.setOnClickListener(this);
        educationItemLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nameCheckIcon.setOnClickListener(this);

        // The picked day becomes both the shown text and the `birthday` value sent on save.
        setOnSetBirthdayListener(day -> {
            birthdayText.setText(day);
            birthday = day;
            birthdayFilled = true;
            updateNextButtonState();
        });

        genderDialog = new CommonBottomDialog(this);
        genderDialog.setDateSet(new String[]{getString(R.string.me_resume_gender_male), getString(R.string.me_resume_gender_female)});
        genderDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
            @Override
            public void onComplete(String position) {
                sexContentText.setText(position);
                sexFilled = true;

                // The chosen label is matched against the localized strings. For example, picking
                // the female label stores "FEMALE". An unmatched label leaves the old value but
                // still marks gender as filled.
                if (getString(R.string.me_resume_gender_male).equals(position)) {
                    education = "MALE";
                } else if (getString(R.string.me_resume_gender_female).equals(position)) {
                    education = "FEMALE";
                }

                updateNextButtonState();
            }
        });

        professionDialog = new CommonBottomDialog(this);
        professionDialog.setDateSet(new String[]{getString(R.string.me_resume_profession_student), getString(R.string.me_resume_profession_worker)});
        professionDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
            @Override
            public void onComplete(String position) {
                professionContentText.setText(position);
                professionFilled = true;

                // Picking the worker label stores 2 and the student label stores 1. These are the
                // same codes that initData reads from userBean.profession.
                if (getString(R.string.me_resume_profession_student).equals(position)) {
                    profession = 1;
                } else if (getString(R.string.me_resume_profession_worker).equals(position)) {
                    profession = 2;
                }

                updateNextButtonState();
            }
        });

        // Data is requested only after every listener is attached, so initData's setText calls
        // pass through the name watcher.
        showLoadingDialog();
        getUserResumeInfo();
        presenter.getPercentage();
        StatisticsUtil.simpleStatisticsAction(context, "P1000001");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.me_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both contact fields are optional. A non-empty QQ needs at least 5 characters, so "1234" is
     * rejected and "12345" accepted. A non-empty WeChat value must contain no Chinese characters.
     * QQ is checked first, and a QQ failure returns before WeChat is read.
     */
    private boolean checkContactInfo() {
        if (qqInput.getText() != null && qqInput.getText().length() > 0) {
            if (qqInput.getText().length() < 5) {
                ToastUtil.showShortStr("QQ号不少于5位");
                return false;
            } else {
                qqContact = qqInput.getText().toString();
            }
        } else {
            // An empty field stores "", so clearing a contact saves it as empty.
            qqContact = "";
        }

        if (wechatInput.getText() != null && wechatInput.getText().length() > 0) {
            if (StringUtil.isContainChinese(wechatInput.getText().toString())) {
                ToastUtil.showShortStr("微信不可输入汉字");
                return false;
            } else {
                wechatContact = wechatInput.getText().toString();
            }
        } else {
            wechatContact = "";
        }

        return true;
    }

    /**
     * Returns true when the name is valid. Otherwise it shows the popup and returns false.
     */
    private boolean showNameWarn() {
        if (!isValidName(name)) {
            if (nameWarnPopup == null) {
                nameWarnPopup = new NameWarnPopupWindow(this);
                nameWarnPopup.setFocusable(false);
                nameWarnPopup.setOutsideTouchable(false);
            }
            // Dropping any pending 101 before queuing a new one means the popup closes 3 seconds
            // after the latest invalid edit.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000);

            // Skips the popup while the activity is finishing or destroyed, so it never attaches
            // to a window that is going away.
            if (!nameWarnPopup.isShowing() && !isFinishing() && !isDestroyed()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The popup sits at the icon's right edge and is lifted 1.2 icon heights.
                        // For example, a 40 px icon gives a y offset of -48.
                        PopupWindowCompat.showAsDropDown(nameWarnPopup, nameCheckIcon, nameCheckIcon.getMeasuredWidth(), (int) (-1.2 * nameCheckIcon.getHeight()), Gravity.START);
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * Matches the whole string against ASCII letters and the CJK ideograph range. An empty name
     * fails, and so do spaces or digits. "LiLei" passes while "Li Lei" fails.
     */
    private boolean isValidName(String name) {
        Pattern pattern = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+");
        boolean result = pattern.matcher(name).matches();
        return result;
    }

    private boolean checkGenderSelected() {
        // Gender is tested through `education`, which holds "MALE" or "FEMALE" once chosen.
        if (TextUtils.isEmpty(education)) {
            ToastUtil.showShortStr("请选择您的性别");
            return false;
        }
        return true;
    }

    private boolean checkProfessionSelected() {
        // 0 means no profession has been chosen; the dialog and initData set only 1 or 2.
        if (profession == 0) {
            ToastUtil.showShortStr("请选择您的职业");
            return false;
        }
        return true;
    }

    private boolean autoSaving;

    @Override
    public void autoSave(boolean start) {
        // Records whether a save-then-continue is under way. initData consumes the flag.
        autoSaving = start;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {//保存
            // Name and birthday must be present before anything else is checked. The gender and
            // profession checks short-circuit, so only the first failure shows a toast.
            if (nameFilled && birthdayFilled) {//姓名和生日通过
                if (checkGenderSelected() && checkProfessionSelected()) {//性别和职业通过
                    if (!isValidName(name)) {
                        ToastUtil.showShortStr("姓名格式限汉字和英文字符");
                        return true;
                    }

                    if (checkContactInfo()) {
                        // This save passes no leading boolean, unlike the one from the next
                        // button, and it runs even when nothing has changed.
                        presenter.updateBaseInfo(imageUrl, name, sex, education, workYears, jobStatus, profession, birthday, openResume, qqContact, wechatContact);
                    } else {
                        return true;
                    }
                }
            } else {
                ToastUtil.showShortStr(R.string.me_edu_info_empty_notice);
            }
        }
        // Every menu item is reported as handled, whether or not the save went through.
        return true;
    }

    @Override
    public void initData() {
        // Without loaded data there is nothing to fill, so the resume is requested again.
        if (userBean == null) {//为空 再次请求
            getUserResumeInfo();
        } else {
            loadBaseInfo();
            if (userBean.taskScore != null) {
                educationScoreText.setText(userBean.taskScore.educationsScore);
            }
            if (!TextUtils.isEmpty(userBean.headImg)) {//头像
                Uri uri = Uri.parse(userBean.headImg);
                ImageLoaderHolder.getLoader().displayCircleWithBorderImage(
                        avatarImage, uri, 1.0F,
                        getResources().getColor(R.color.c_line),
                        R.drawable.resume_default_head, R.drawable.resume_default_head);
                headTipsText.setText(getString(R.string.me_resume_modify_avatar));//头像小提示
            } else {
                headTipsText.setText(getString(R.string.me_resume_add_avatar));
            }
            if (!TextUtils.isEmpty(userBean.name)) {//姓名
                nameInput.setText(userBean.name);
                // Puts the cursor after the loaded name. Setting the text has already run the
                // watcher.
                nameInput.setSelection(nameInput.getText().toString().length());
                nameFilled = true;
            } else {
                nameFilled = false;
            }

            // With neither gender on the profile, sexFilled and `education` keep their current
            // values.
            if (userBean.isMale()) {//性别
                sexFilled = true;
                sexContentText.setText(getString(R.string.me_resume_gender_male));
                education = "MALE";
            } else if (userBean.isFemale()) {
                sexFilled = true;
                sexContentText.setText(getString(R.string.me_resume_gender_female));
                education = "FEMALE";
            }
            if (!TextUtils.isEmpty(userBean.birthday)) {//生日
                birthday = userBean.birthday;
                birthdayText.setText(userBean.birthday);
                birthdayFilled = true;
            } else {
                birthdayFilled = false;
            }
            // Only codes 2 and 1 map to labels. Any other code leaves profession unset, so the
            // save check and the button gate still block.
            if (userBean.profession == 2) {//职业
                professionFilled = true;
                professionContentText.setText(getString(R.string.me_resume_profession_worker));
                profession = 2;
            } else if (userBean.profession == 1) {
                professionFilled = true;
                professionContentText.setText(getString(R.string.me_resume_profession_student));
                profession = 1;
            }

            if (!TextUtils.isEmpty(userBean.mobile)) {
                phoneText.setText(userBean.mobile);
            }

            // showEducation also updates the button, and the call after it accounts for every flag
            // set above.
            showEducation(userBean.userEducation);
            updateNextButtonState();

            // After a save started from the next button, reloaded data opens step two once.
            // Clearing the flag stops later reloads from opening it again.
            if (autoSaving) {
                goToStepTwo();

                autoSaving = false;
            }

            // A null contact is shown as empty, which isInfoUnchanged treats the same as "".
            if (userBean.qqContact != null) {
                qqInput.setText(userBean.qqContact);
            } else {
                qqInput.setText("");
            }

            if (null != userBean.wechatContact) {
                wechatInput.setText(userBean.wechatContact);
            } else {
                wechatInput.setText("");
            }
        }
    }

    @Override
    public void finish() {
        // Every finish call passes through here. With unsaved edits it shows the confirm dialog
        // instead of closing, and closing happens only after discardConfirmed is set.
        if (isInfoUnchanged() || discardConfirmed) {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.cancel();
            }
            super.finish();
        } else {
            showDiscardDialog();
        }
    }

    private void showEducation(UserEduBean bean) {//教育经历
        // An education entry counts only when it has a start year. Otherwise the add prompt shows
        // and educationFilled turns false.
        if (bean != null && !TextUtils.isEmpty(bean.startYear)) {
            toEducationText.setVisibility(View.GONE);
            educationItemLayout.setVisibility(View.VISIBLE);

            StringBuffer timeBuffer = new StringBuffer();
            // The time line is the join-school string plus three spaces and the education type's
            // display value.
            timeBuffer.append(TextUtils.isEmpty(bean.startYear) ? getString(R.string.me_resume_empty_join_school_time) : String.format(getString(R.string.me_resume_join_school_time), bean.startYear));//入学时间
            if (bean.educationType != null) {
                timeBuffer.append("   ").append(bean.educationType.value);//教育经历
            }
            experienceTimeText.setText(timeBuffer);

            if (!TextUtils.isEmpty(bean.schoolName)) {
                experienceNameText.setText(bean.schoolName);//教育学校
            } else {
                experienceNameText.setText("未填写");
            }

            if (bean.educationType != null) {
                // For high school or other types, the description shows the town instead of the
                // major. A null type leaves the description text as it was.
                if (!bean.educationType.key.equals("HIGH_SCHOOL") && !bean.educationType.key.equals("OTHER")) {
                    experienceDescText.setText(bean.major);
                } else {
                    experienceDescText.setText(bean.townName);//地域
                }
            }

            educationFilled = true;
        } else {
            toEducationText.setVisibility(View.VISIBLE);
            educationItemLayout.setVisibility(View.GONE);
            educationFilled = false;
        }
        updateNextButtonState();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (nameWarnPopup != null) {
                    nameWarnPopup.dismiss();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        final int viewId = v.getId();
        if (viewId == R.id.ll_resume_head_item) {
            mode = 1;

            // Sets `mode` to 1 before calling change_head with the clicked view.
            change_head(v);//上传头像
        } else if (viewId == R.id.ll_profession) {//职业
            professionDialog.show();
        } else if (viewId == R.id.ll_sex) {//性别
            genderDialog.show();
        } else if (viewId == R.id.ll_birthday) {//生日
            AgreementUtils.hideSoftInput(this);
            // The date popup is built on the first birthday click and reused afterwards. The
            // keyboard is hidden first.
            if (dayPop == null) {
                initDayPop();
            }
            dayPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (viewId == R.id.tv_to_education || viewId == R.id.ll_education_item) {
            // Request code 112 is matched in onActivityResult to read back the edited entry.
            ActivityLauncher.startActivityForResult(context, EditUserEduActivity.class, 112);//返回code 112
        } else if (viewId == R.id.btn_next) {//下一步
            // Name format is checked before anything else. The button itself is enabled only when
            // all five flags are true.
            if (!isValidName(name)) {
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
                return;
            }

            if (checkGenderSelected() && checkProfessionSelected() && checkContactInfo()){//性别职业qq微信通过
                if (!isInfoUnchanged()) {//信息有改动，先保存
                    // Changed data is saved with a leading true only when name and birthday are
                    // present. If either is missing, this click does nothing further.
                    if (nameFilled && birthdayFilled) {
                        presenter.updateBaseInfo(true, imageUrl, name, sex, education, workYears, jobStatus, profession, birthday, openResume, qqContact, wechatContact);
                    }
                } else {
                    goToStepTwo();//去第二步
                }
            }
        } else if (viewId == R.id.ivNameCheck) {
            // Same popup setup and timer as showNameWarn, but shown directly without posting or
            // finishing checks.
            if (nameWarnPopup == null) {
                nameWarnPopup = new NameWarnPopupWindow(this);
                nameWarnPopup.setFocusable(false);
                nameWarnPopup.setOutsideTouchable(false);
            }
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000);
            if (!nameWarnPopup.isShowing()) {
                PopupWindowCompat.showAsDropDown(nameWarnPopup, nameCheckIcon, nameCheckIcon.getMeasuredWidth(), (int) (-1.2 * nameCheckIcon.getHeight()), Gravity.START);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the education editor is used, and it must carry an "education"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 112) {//教育经历返回
                UserEduBean bean = (UserEduBean) data.getSerializableExtra("education");
                if (bean != null) {
                    // Updating userBean keeps the new entry in the bean that goToStepTwo hands to
                    // the next page.
                    if (userBean != null) {
                        userBean.userEducation = bean;
                    }
                    showEducation(bean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A popup still showing when the activity goes away is closed here.
        if (nameWarnPopup != null && nameWarnPopup.isShowing()) {
            nameWarnPopup.dismiss();
        }
    }

    private void updateNextButtonState() {
        // Setting both clickable and enabled keeps the button inert until all five fields are
        // filled.
        if (nameFilled && birthdayFilled && educationFilled && professionFilled && sexFilled) {//所有信息通过
            nextButton.setClickable(true);
            nextButton.setEnabled(true);
        } else {
            nextButton.setClickable(false);
            nextButton.setEnabled(false);
        }
    }

    /**
     * With no loaded data, everything counts as unchanged. A null saved name or birthday equals an
     * empty one. For contacts, null and "" on the saved side equal an empty input.
     */
    private boolean isInfoUnchanged() {
        if (userBean != null) {
            // The name and birthday are compared against the saved values, with null turned into a
            // non-null string.
            boolean nameUnchanged = name.equals(StringUtil.getNonNUllString(userBean.name));//姓名
            // The saved gender key is compared with `education`. A null `sex` matches only a null
            // `education`.
            boolean genEqual = TextUtils.equals(userBean.sex != null ? userBean.sex.key : null, education);//性别
            boolean birthEqual = birthday.equals(StringUtil.getNonNUllString(userBean.birthday));//生日
            boolean profEqual = profession == userBean.profession;//职业

            //联系方式
            boolean contactInfoChanged = false;
            // When a QQ number is saved, any different input counts as a change. When none is
            // saved, any non-empty input does. For example, saved "" with input "12345" counts as
            // changed.
            if (!TextUtils.isEmpty(userBean.qqContact)) {
                if (!userBean.qqContact.equals(qqInput.getText().toString())) {
                    contactInfoChanged = true;
                }
            } else if (!TextUtils.isEmpty(qqInput.getText())) {
                contactInfoChanged = true;
            }
            // WeChat is compared only when QQ has not already counted as changed.
            if (!contactInfoChanged) {
                if (!TextUtils.isEmpty(userBean.wechatContact)) {
                    if (!userBean.wechatContact.equals(wechatInput.getText().toString())) {
                        contactInfoChanged = true;
                    }
                } else if (!TextUtils.isEmpty(wechatInput.getText())) {
                    contactInfoChanged = true;
                }
            }

            if (!nameUnchanged || !genEqual || !birthEqual || !profEqual || contactInfoChanged) {
                return false;
            }
        }
        return true;
    }

    private void goToStepTwo() {
        // Step two receives the current bean and the percent string under these keys, with request
        // code 121.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userbean", userBean);
        bundle.putString("percent", resumePercent);
        ActivityLauncher.startActivityForResult(context, UserResumeStepTwoActivity.class, bundle, 121);
    }

    //未保存提示dialog
    private void showDiscardDialog() {
        // Built once and reused, and a touch outside does not close it.
        if (exitDialog == null) {
            exitDialog = new QTSimpleDialog(context);
            exitDialog.setMsg("信息还未保存，你确定要放弃吗？");
            exitDialog.setTitle("提示");
            exitDialog.setNegativeText("忍痛放弃");
            exitDialog.setPositiveText("继续编辑");
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setClickListener(
                    (dialog, which) -> {
                        discardConfirmed = true;
                        finish();//点击了放弃结束
                    },
                    (dialog, which) -> {
                        // Choosing to keep editing closes the dialog and leaves the page open with
                        // the flag cleared.
                        exitDialog.cancel();//点击了继续编辑
                        discardConfirmed = false;
                    }
            );
        }
        exitDialog.show();
    }

    /**
     * Set only by the discard choice in the exit dialog. It lets finish close the page despite
     * unsaved edits.
     */
    private boolean discardConfirmed;

}
