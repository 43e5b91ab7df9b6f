/*
 * Edits one education record held in eduBean: it loads the record through the presenter, fills in
 * default school and education types, and shows either a college layout (school picked on another
 * screen, typed major) or a high-school/other layout (typed school name plus a province-then-town
 * location). Every picker is a bottom PopupWindow built on first use and reused; selectedType
 * records which wheel popup was opened so the shared confirm handler to_select knows which wheel
 * to read, and dissmiss1 closes all of them. Saving runs checkInput, then addEdu or modifyEdu
 * depending on isAddingEdu, which getEduSuccess sets. The window dims while a popup shows and
 * brightens again when it is dismissed.
 */
package com.obdatix.customer.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.common.component.wheel.adapter.WheelArrayAdapter;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.MeiqiaHelper;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.InterpolatorWithAnim;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.edu.EditUserEduPresenter;
import com.obdatix.customer.me.contract.edu.EditUserEduView;
import com.obdatix.customer.me.adapter.ProvinceAdapter;
import com.obdatix.customer.me.adapter.TownAdapter;
import com.obdatix.customer.me.presenter.EditUserEduPresenterImpl;
import com.obdatix.customer.me.util.EduYearUtil;
import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.me.entity.ProvinceVO;
import com.obdatix.customer.me.entity.TownVO;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserEduActivity extends AbsBackActivity<EditUserEduPresenter> implements View.OnClickListener, EditUserEduView {

    public static final int REQUEST_CODE_EDIT_EDU = 102;
    /**
     * Passed to the school picker route in to_selectColl and matched in onActivityResult to read
     * the picked school.
     */
    private static final int REQUEST_CODE_SELECT_SCHOOL = 100;
    private View collSchoolNameArrow;
    private View tv_collstartyear_arrow;
    private View tv_degree_arrow;
    /**
     * True when the loaded record is null or has no userEducationId; submitEdu uses it to choose
     * addEdu over modifyEdu.
     */
    boolean isAddingEdu;
    private TextView collSchoolName;
    private TextView tv_collstartyear;
    private TextView tv_degree;
    private LinearLayout majorItem;
    private EditText majorEdit;
    private LinearLayout locationItem;
    private TextView locationView;
    private View locationArrow;
    private EditText highSchoolNameEdit;

    /**
     * Set from the loaded record in refreshView and from the college year wheel in to_select; the
     * major field's focus guard reads only this one.
     */
    private String startYear;
    /**
     * Holds the year confirmed on the high-school wheel; it is not read by the focus guard.
     */
    private String startYearTemp;
    private String degreeName;
    private PopupWindow popupWindow;
    /**
     * Working copy of the record: the text watchers, pickers and onActivityResult write into it,
     * getEduSuccess replaces it, and submitEdu sends its fields.
     */
    UserEduBean eduBean;
    private Context context;
    private PopupWindow dpopupWindow;
    private PopupWindow highSchoolPopup;
    private InterpolatorWithAnim animator;
    private String[] degreeStrings;
    private String[] yearStrings;
    private WheelVerticalView wheel;
    private WheelVerticalView dwheel;
    private WheelVerticalView highSchoolWheel;
    /**
     * Which wheel popup is open: "COLLEGE", "HIGH_SCHOOL" or "DEGREE"; to_select resets it to ""
     * after reading.
     */
    private String selectedType;
    private PopupWindow cityPopup;
    private ListView leftListView;
    private ListView rightListView;
    private TownAdapter townAdapter;
    private ProvinceAdapter provinceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.me_resume_edit_college_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.me_edu_info_title);
        setSwipeBackEnable(false);
        new EditUserEduPresenterImpl(this);

        context = this;
        // Both year wheels are backed by this array, so a wheel's current index maps straight to
        // an entry here.
        yearStrings = EduYearUtil.getYearStrings();
        degreeStrings = getResources().getStringArray(R.array.me_degrees);

        highSchoolNameEdit = findViewById(R.id.et_highSchoolName);
        collSchoolName = findViewById(R.id.collSchoolName);
        collSchoolNameArrow = findViewById(R.id.collSchoolNameArrow);
        tv_collstartyear = findViewById(R.id.tv_collstartyear);
        tv_collstartyear_arrow = findViewById(R.id.tv_collstartyear_arrow);
        tv_degree = findViewById(R.id.tv_degree);
        tv_degree_arrow = findViewById(R.id.tv_degree_arrow);
        majorItem = findViewById(R.id.ll_major_item);
        majorEdit = findViewById(R.id.tv_collmajor);
        locationItem = findViewById(R.id.ll_location_item);
        locationView = findViewById(R.id.tv_location);
        locationArrow = findViewById(R.id.tv_location_arrow);

        tv_degree.setOnClickListener(this);
        collSchoolName.setOnClickListener(this);
        tv_collstartyear.setOnClickListener(this);
        locationView.setOnClickListener(this);

        tv_degree_arrow.setOnClickListener(this);
        collSchoolNameArrow.setOnClickListener(this);
        tv_collstartyear_arrow.setOnClickListener(this);
        locationArrow.setOnClickListener(this);

        // Edits go straight into eduBean, creating it if needed, so the field never has to be read
        // back at save time.
        majorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (eduBean == null) {
                    eduBean = new UserEduBean();
                }
                eduBean.major = s.toString();
            }
        });

        // Writes the typed name into schoolName, the same field the college picker fills; only one
        // of the two inputs is visible at a time.
        highSchoolNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (eduBean == null) {
                    eduBean = new UserEduBean();
                }
                eduBean.schoolName = s.toString();
            }
        });

        // The major field refuses focus until a start year is known: with startYear empty it shows
        // a hint, drops focus and hides the keyboard.
        majorEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && TextUtils.isEmpty(startYear)) {
                ToastUtil.showShortStr(R.string.me_edu_info_choose_join_time_hint);
                majorEdit.clearFocus();
                AgreementUtils.hideSoftInput(EditUserEduActivity.this);
            }
        });
        // The loaded record arrives in getEduSuccess, which replaces eduBean and redraws the form.
        showLoadingDialog();
        presenter.getEdu();

        // Defaults (COLLEGE school type, UNDERGRADUATE education type) give the pickers and
        // checkInput non-null types before the load returns; refreshView applies the same defaults
        // to the loaded record.
        if (eduBean == null) {
            eduBean = new UserEduBean();
        }

        if (eduBean.schoolType == null) {
            KVBean collegeBean = new KVBean();
            collegeBean.key = "COLLEGE";
            eduBean.schoolType = collegeBean;
        }
        if (eduBean.educationType == null) {
            KVBean collegeBean = new KVBean();
            collegeBean.key = "UNDERGRADUATE";
            collegeBean.value = "本科";
            eduBean.educationType = collegeBean;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save only submits when checkInput passes. Every item returns true without calling super.
        if (item.getItemId() == R.id.save) {
            if (checkInput()) {
                submitEdu();
            }
        }
        return true;
    }

    /**
     * Closes any popup, broadcasts "UPDATE_ME_FRAGMENT_DATA", and returns the edited bean to the
     * caller under the "education" extra.
     */
    @Override
    public void modifyEduSuccess() {
        dissmiss1(null);
        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", null);
        Intent intent = new Intent();
        intent.putExtra("education", eduBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The result extra carries the activity's own eduBean, not the parameter, and no broadcast is
     * sent here, unlike modifyEduSuccess.
     */
    @Override
    public void addEduSuccess(@NonNull UserEduBean eduBean) {
        dissmiss1(null);
        Intent intent = new Intent();
        intent.putExtra("education", this.eduBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getEduSuccess(@Nullable UserEduBean eduBean) {
        this.eduBean = eduBean;
        // A null record or a blank userEducationId means no record exists yet, so the next save
        // creates one.
        isAddingEdu = this.eduBean == null || TextUtils.isEmpty(this.eduBean.userEducationId);
        refreshView();
    }

    @Override
    public void showModifyEduFail(String errmsg) {
        // The negative button calls MeiqiaHelper.toMeiqia to open the contact screen; the positive
        // one only closes the dialog.
        new QtsDialog.Builder(this)
                .withTitle("修改失败")
                .withContent(errmsg)
                .withPositive("我知道了")
                .withNegative("联系客服")
                .withOnNegativeClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@Nullable View view, @Nullable AlertDialog alertDialog) {
                        MeiqiaHelper.getInstance().toMeiqia(EditUserEduActivity.this);
                    }
                })
                .show();
    }

    /**
     * Runs after checkInput, which guarantees schoolName is not empty. Names over 32 characters
     * are stopped here: a 33-character name shows a toast and sends no request.
     */
    private void submitEdu() {
        if (eduBean.schoolName.length() <= 32) {
            // Both calls send the keys of schoolType and educationType, not their labels; only
            // modifyEdu also sends userEducationId.
            if (isAddingEdu) {
                presenter.addEdu(eduBean.schoolType.key, eduBean.schoolId, eduBean.major, eduBean.startYear, eduBean.educationType.key, eduBean.townId, eduBean.schoolName);
            } else {
                presenter.modifyEdu(eduBean.schoolType.key, eduBean.schoolId, eduBean.major, eduBean.startYear, eduBean.educationType.key, eduBean.userEducationId, eduBean.townId, eduBean.schoolName);
            }
            showLoadingDialog();
        } else {
            ToastUtil.showLongStr("您输入的学校名称过长");
        }
    }

    /**
     * Redraws the form from eduBean and switches layouts: a HIGH_SCHOOL key or the label "其他"
     * selects the high-school layout (typed name, location), anything else selects the college
     * layout (picked school, major).
     */
    private void refreshView() {
        if (eduBean == null) {
            eduBean = new UserEduBean();
        }

        if (eduBean.schoolType == null) {
            KVBean collegeBean = new KVBean();
            collegeBean.key = "COLLEGE";
            eduBean.schoolType = collegeBean;
        }
        if (eduBean.educationType == null) {
            KVBean collegeBean = new KVBean();
            collegeBean.key = "UNDERGRADUATE";
            collegeBean.value = "本科";
            eduBean.educationType = collegeBean;
        }

        tv_collstartyear.setText(eduBean.startYear);
        // Both year fields take the loaded year, so a record that already has one lets the major
        // field take focus.
        startYearTemp = startYear = eduBean.startYear;

        tv_degree.setText(eduBean.educationType.value);
        // The label test matches the key test in checkInput because to_select maps the label "其他"
        // to the key OTHER.
        if (eduBean.educationType.key.equals("HIGH_SCHOOL") || "其他".equals(eduBean.educationType.value)) {
            highSchoolNameEdit.setText(eduBean.schoolName);
            highSchoolNameEdit.setSelection(eduBean.schoolName.length());

            locationView.setText(eduBean.townName);

            // 隐藏collegeName布局
            collSchoolName.setVisibility(View.GONE);
            collSchoolNameArrow.setVisibility(View.GONE);

            // 显示highSchool布局
            highSchoolNameEdit.setVisibility(View.VISIBLE);

            majorItem.setVisibility(View.GONE);
            locationItem.setVisibility(View.VISIBLE);
        } else {
            collSchoolName.setText(eduBean.schoolName);
            majorEdit.setText(eduBean.major);
            majorEdit.setSelection(eduBean.major.length());

            // 显示collegeName布局
            collSchoolName.setVisibility(View.VISIBLE);
            collSchoolNameArrow.setVisibility(View.VISIBLE);

            // 隐藏highSchool布局
            highSchoolNameEdit.setVisibility(View.GONE);

            majorItem.setVisibility(View.VISIBLE);
            locationItem.setVisibility(View.GONE);
        }
    }

    public void to_selectColl(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("schoolType", "COLLEGE");
        bundle.putBoolean("showBaseTitle", true);
        // The picked school comes back through onActivityResult under REQUEST_CODE_SELECT_SCHOOL.
        RouteBuilder.newInstance("/common/registerSelectSchool").withBundle(bundle).navigation(this, REQUEST_CODE_SELECT_SCHOOL);
    }

    /**
     * Builds the province/town popup once and wires both lists; provinces are requested on every
     * open, but loadProvinces only installs an adapter the first time.
     */
    private void showCityPopup(View v) {
        AgreementUtils.hideSoftInput(this);
        if (cityPopup == null) {
            LayoutInflater inflater = getLayoutInflater();
            View popview = inflater.inflate(R.layout.me_city_select_bottom_view, null);
            cityPopup = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            cityPopup.setFocusable(true);// 设置PopupWindow可获得焦点

            cityPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
            leftListView = popview.findViewById(R.id.lvLeft);
            rightListView = popview.findViewById(R.id.lvRight);
            leftListView.setOnItemClickListener(this::onProvinceSelected);
            rightListView.setOnItemClickListener(this::onTownSelected);

            // Every popup pairs animateDim on show with animateBrighten on dismiss, so the window
            // returns to full brightness however it closes.
            cityPopup.setOnDismissListener(this::animateBrighten);
        }
        loadProvinces();
        cityPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDim();
    }

    /**
     * Tapping the province already marked does nothing; otherwise it marks the new one and
     * requests its towns into the right list.
     */
    final void onProvinceSelected(AdapterView parent, View view, int position, long id) {
        // 设置其它Province 非选中状态
        ProvinceAdapter adapter = (ProvinceAdapter) parent.getAdapter();
        if (adapter.getSelectedPosition() == position) {
            return;
        }

        if (adapter.getSelectedPosition() == position) {
            return;
        }
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();

        ProvinceVO province = (ProvinceVO) adapter.getItem(position);
        loadTowns(province.id);
    }

    /**
     * Stores the town's id in string form and its name, shows the name, then closes the popups.
     */
    final void onTownSelected(AdapterView parent, View view, int position, long id) {
        TownAdapter adapter = (TownAdapter) parent.getAdapter();
        TownVO town = (TownVO) adapter.getItem(position);
        eduBean.townId = String.valueOf(town.id);
        eduBean.townName = town.name;
        locationView.setText(town.name);
        dissmiss1(null);
    }

    /**
     * One animator is reused; each call sets it to run alpha from 1.0 to 0.5 with a duration
     * argument of 300 and feeds each step to setWindowAlpha.
     */
    private void animateDim() {
        if (animator == null) {
            animator = new InterpolatorWithAnim();
        }
        animator.setValueAnimator(1.0f, 0.5f, 300);
        animator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        animator.startAnimator();
    }

    /**
     * The reverse of animateDim: alpha runs from 0.5 back to 1.0.
     */
    private void animateBrighten() {
        if (animator == null) {
            animator = new InterpolatorWithAnim();
        }
        animator.setValueAnimator(0.5f, 1.0f, 300);
        animator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        animator.startAnimator();
    }

    /**
     * High-school records get a separate year popup; both read the same years, but to_select
     * writes startYearTemp for one and startYear for the other.
     */
    private void showStartYearPopup(View v) {

        if (eduBean == null) {
            eduBean = new UserEduBean();
        }
        // Gives educationType a default here as well, because its key decides which year popup
        // opens.
        if (eduBean.educationType == null) {
            KVBean collegeBean = new KVBean();
            collegeBean.key = "UNDERGRADUATE";
            collegeBean.value = "本科";
            eduBean.educationType = collegeBean;
        }

        if ("HIGH_SCHOOL".equals(eduBean.educationType.key)) {
            showHighSchoolPopup(v);
            return;
        }

        AgreementUtils.hideSoftInput(this);
        if (popupWindow == null) {
            LayoutInflater inflater = getLayoutInflater();
            View popview = inflater.inflate(R.layout.me_date_pop, null);
            popupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点

            popupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            popupWindow.setOnDismissListener(this::animateBrighten);
            wheel = popview.findViewById(R.id.wheel);
            wheel.setViewAdapter(new WheelArrayAdapter<>(context, yearStrings));
            wheel.setCurrentItem(0);
            wheel.setCyclic(false);
        }
        // Set on every open, so to_select reads this wheel and not one left over from an earlier
        // popup.
        selectedType = "COLLEGE";
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDim();
    }

    private void showHighSchoolPopup(View v) {
        AgreementUtils.hideSoftInput(this);
        if (highSchoolPopup == null) {
            LayoutInflater inflater = getLayoutInflater();
            View popview = inflater.inflate(R.layout.me_date_pop, null);
            highSchoolPopup = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            highSchoolPopup.setFocusable(true);// 设置PopupWindow可获得焦点

            highSchoolPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
            highSchoolPopup.setOnDismissListener(this::animateBrighten);
            highSchoolWheel = popview.findViewById(R.id.wheel);
            highSchoolWheel.setViewAdapter(new WheelArrayAdapter<>(context, yearStrings));
            highSchoolWheel.setCurrentItem(0);
            highSchoolWheel.setCyclic(false);
        }

        selectedType = "HIGH_SCHOOL";
        highSchoolPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDim();
    }

    /**
     * Marks the degree wheel as the one to_select should read before showing it.
     */
    private void onDegreeClick(View v) {
        selectedType = "DEGREE";
        showDimSelectPopup(v);
    }

    private void showDimSelectPopup(View v) {
        AgreementUtils.hideSoftInput(this);
        if (dpopupWindow == null) {
            LayoutInflater inflater = getLayoutInflater();
            // All three wheel popups inflate the same layout; only this one changes its title
            // text.
            View popview = inflater.inflate(R.layout.me_date_pop, null);
            TextView textView = popview.findViewById(R.id.tvTitle);
            textView.setText("请选择学历");
            dpopupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            dpopupWindow.setFocusable(true);// 设置PopupWindow可获得焦点

            dpopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            dpopupWindow.setOnDismissListener(this::animateBrighten);
            dwheel = popview.findViewById(R.id.wheel);
            dwheel.setViewAdapter(new WheelArrayAdapter<>(context, degreeStrings));
            dwheel.setCurrentItem(0);
            dwheel.setCyclic(false);
        }

        dpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDim();
    }

    /**
     * Confirm handler for the wheel popups. It first clears startYear, startYearTemp and
     * degreeName, so whichever field the open wheel does not fill stays empty; after a degree
     * pick, refreshView restores startYear from eduBean.
     */
    public void to_select(View v) {
        startYearTemp = "";
        startYear = "";
        degreeName = "";

        // Example: with the college popup open and the wheel on index 2, startYear and
        // eduBean.startYear both become yearStrings[2].
        if (wheel != null && "COLLEGE".equals(selectedType)) {
            startYear = yearStrings[wheel.getCurrentItem()];
            eduBean.startYear = startYear;
            tv_collstartyear.setText(startYear);
        }

        if (highSchoolWheel != null && selectedType.equals("HIGH_SCHOOL")) {
            startYearTemp = yearStrings[highSchoolWheel.getCurrentItem()];
            eduBean.startYear = startYearTemp;
            tv_collstartyear.setText(startYearTemp);
        }

        // Maps the picked label to a server key; a label matching no branch leaves the key "". Two
        // labels are compared with literal strings rather than resources.
        if (dwheel != null && selectedType.equals("DEGREE")) {
            degreeName = degreeStrings[dwheel.getCurrentItem()];
            String key = "";
            if (getString(R.string.high_school).equalsIgnoreCase(degreeName)) {
                key = "HIGH_SCHOOL";
            } else if (getString(R.string.college).equalsIgnoreCase(degreeName)) {
                key = "COLLEGE";
            } else if (getString(R.string.bachelor).equalsIgnoreCase(degreeName)) {
                key = "UNDERGRADUATE";
            } else if ("研究生".equalsIgnoreCase(degreeName)) {
                key = "GRADUATE";
            } else if (getString(R.string.master).equalsIgnoreCase(degreeName)) {
                key = "MASTER_DEGREE";
            } else if (getString(R.string.doctor).equalsIgnoreCase(degreeName)) {
                key = "DOCTOR";
            } else if ("其他".equalsIgnoreCase(degreeName)) {
                key = "OTHER";
            }

            // 除高中和其他之外，学校类别均为COLLEGE，并重置学校名称为空
            if (eduBean.schoolType == null) {
                eduBean.schoolType = new KVBean();
            }
            if ("HIGH_SCHOOL".equals(key)) {
                eduBean.schoolType.key = "HIGH_SCHOOL";
            } else if ("OTHER".equals(key)) {
                eduBean.schoolType.key = "OTHER";
            } else {
                // This setText fires the high-school watcher, which copies the placeholder into
                // eduBean.schoolName; the next line must then overwrite it with "".
                highSchoolNameEdit.setText("请选择学校信息");
                eduBean.schoolName = "";
                highSchoolNameEdit.setSelection(eduBean.schoolName.length());

                // 显示collegeName布局
                collSchoolName.setVisibility(View.VISIBLE);
                collSchoolNameArrow.setVisibility(View.VISIBLE);

                // 隐藏highSchool布局
                highSchoolNameEdit.setVisibility(View.GONE);
                eduBean.schoolType.key = "COLLEGE";
            }

            // educationType is non-null here because initView and refreshView give it a default;
            // refreshView then switches layouts for the new type.
            eduBean.educationType.key = key;
            eduBean.educationType.value = degreeName;
            tv_degree.setText(degreeName);
            refreshView();
        }

        // Reset so a later confirm reads no wheel unless a popup was opened again.
        selectedType = "";
        dissmiss1(null);
    }

    /**
     * Dismisses every popup that has been built, not just the visible one, so one call closes
     * whatever is open.
     */
    public void dissmiss1(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (highSchoolPopup != null) {
            highSchoolPopup.dismiss();
        }

        if (dpopupWindow != null) {
            dpopupWindow.dismiss();
        }

        if (cityPopup != null) {
            cityPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        int i = v.getId();
        // Each row's label and its arrow start the same action.
        if (i == R.id.tv_degree || i == R.id.tv_degree_arrow) {
            onDegreeClick(v);
        } else if (i == R.id.collSchoolName || i == R.id.collSchoolNameArrow) {
            to_selectColl(v);
        } else if (i == R.id.tv_collstartyear || i == R.id.tv_collstartyear_arrow) {
            showStartYearPopup(v);
        } else if (i == R.id.tv_location || i == R.id.tv_location_arrow) {
            showCityPopup(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; hideSoftInput, startYearTemp and degreeName
        // are cleared for any successful result.
        if (resultCode == Activity.RESULT_OK) {
            AgreementUtils.hideSoftInput(this);
            startYearTemp = "";
            degreeName = "";
            if (requestCode == REQUEST_CODE_SELECT_SCHOOL) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (eduBean == null) {
                        eduBean = new UserEduBean();
                    }
                    // The picker returns the id as an int under "school_id"; it is stored in
                    // string form to match schoolId.
                    eduBean.schoolId = String.valueOf(bundle.getInt("school_id"));
                    eduBean.schoolName = bundle.getString("school_name");
                    collSchoolName.setText(bundle.getString("school_name"));
                }
            }
        }
    }

    /**
     * High-school and other records need a name, a year and a location; on success the location
     * text is copied into major, so the request's major argument carries the location for these
     * types. Other records need a name, a year and a major. Example: HIGH_SCHOOL with no town
     * chosen shows a toast and returns false.
     */
    private boolean checkInput() {
        boolean result = true;

        if (eduBean.educationType.key.equals("HIGH_SCHOOL") || "OTHER".equals(eduBean.educationType.key)) {
            if (TextUtils.isEmpty(eduBean.schoolName) || TextUtils.isEmpty(eduBean.startYear) || TextUtils.isEmpty(locationView.getText().toString())) {
                result = false;
            } else {
                eduBean.major = locationView.getText().toString();
            }
        } else {
            if (TextUtils.isEmpty(eduBean.schoolName) || TextUtils.isEmpty(eduBean.startYear) || TextUtils.isEmpty(majorEdit.getText().toString())) {
                result = false;
            }
        }

        if (!result) {

            ToastUtil.showShortStr(R.string.me_edu_info_empty_notice);
            return result;
        }

        return result;
    }

    /**
     * Turns a response into a success flag: null shows a connection toast; success returns true;
     * error code 4016 is counted as success; 4004 and 4007 show fixed toasts; 4046, 4015 and 4064
     * fail silently; any other code toasts the server message.
     */
    @SuppressWarnings("rawtypes")
    public boolean BaseTaskResult(BaseResponse taregetType) {

        boolean result = false;

        if (taregetType == null) {
            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
        } else if (!taregetType.getSuccess()) {
            if (taregetType.getErrCode() == 4004) {
                ToastUtil.showShortStr("用户过期,请重新登录");
            } else if (taregetType.getErrCode() == 4007) {
                ToastUtil.showShortStr("请完善个人信息后再操作");
            } else if (taregetType.getErrCode() == 4016) {
                result = true;
            } else if (taregetType.getErrCode() == 4046
                    || taregetType.getErrCode() == 4015
                    || taregetType.getErrCode() == 4064) {
                // 这些错误码不提示
            } else {
                ToastUtil.showShortStr(taregetType.getErrMsg());
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Tied to the activity lifecycle; an empty list is ignored, and because the adapter is only
     * created once, later responses do not change the list.
     */
    private void loadProvinces() {

        HttpClient.create(ResumeService.class)
                .getAllProvince()
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<ProvinceVO>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<ProvinceVO>> response) {
                        if (BaseTaskResult(response)) {
                            List<ProvinceVO> provinceVOS = response.getData();
                            if (provinceVOS == null || provinceVOS.size() <= 0) {
                                return;
                            }
                            if (provinceAdapter == null) {
                                provinceAdapter = new ProvinceAdapter(context, provinceVOS);
                                leftListView.setAdapter(provinceAdapter);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Unlike provinces, each response replaces the town list through setData after the first. An
     * empty list keeps the previous province's towns on screen.
     */
    private void loadTowns(int provinceId) {
        Map<String, String> param = new HashMap<>();
        param.put("provinceId", String.valueOf(provinceId));

        HttpClient.create(ResumeService.class)
                .getCityByProvinceId(param)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<List<TownVO>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<TownVO>> response) {
                        if (BaseTaskResult(response)) {
                            List<TownVO> towns = response.getData();
                            if (towns == null || towns.size() <= 0) {
                                return;
                            }
                            if (townAdapter == null) {
                                townAdapter = new TownAdapter(context, towns);
                                rightListView.setAdapter(townAdapter);
                            } else {
                                townAdapter.setData(towns);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the whole activity window's alpha for each animation step and keeps FLAG_DIM_BEHIND on.
     */
    private void setWindowAlpha(float progress) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = progress;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
