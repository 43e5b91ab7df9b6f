/*
 * Screen where a new user enters a name, a gender and one education record (degree, school, entry
 * year, and either a major or a town), then submits them through the presenter. initView wires the
 * views, fills name and gender from local storage and asks the presenter for the saved record,
 * which comes back through displayData and is drawn by refreshEduView. The year and degree choices
 * use bottom popups that share the selectedDateType field: to_colldate, to_highdate and to_degree
 * set it, and to_select reads it to decide which wheel's value goes into eduInfo. The college
 * comes back from a separate selection screen in onActivityResult, and provinces and towns come
 * back through updateLeftListView and updateRightListView. submitinfo checks the name and school,
 * then sends the base info plus either an add or a modify of eduInfo.
 */
package com.galrarel.customer.homepage.newpeople.edituesredu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.widget.PopupWindowCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.R;
import com.galrarel.customer.homepage.newpeople.contract.NewPeopleContract;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.adapter.ProvinceAdapter;
import com.obdatix.customer.me.adapter.TownAdapter;
import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.common.component.wheel.adapter.ArrayWheelAdapter;
import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.me.entity.ProvinceVO;
import com.obdatix.customer.me.entity.TownVO;
import com.obdatix.common.route.RouteUtils;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.InterpolatorWithAnim;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.customer.me.util.YearUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the presenter's EduView, as the click listener for its own views, and as the Handler
 * callback that closes the name warning after a delay.
 */
@Route(path = "/newuser/fillresume")
public class NewPeopleEditUserEduActivity extends AbsBackActivity<NewPeopleContract.Presenter> implements Handler.Callback, View.OnClickListener, NewPeopleContract.EduView {
    public static final int REQUEST_CODE_ACTIVITY_A = 102;
    public static final int REQUEST_CODE_ACTIVITY_B = 2004;
    /**
     * Passed to navigation in to_selectColl and matched in onActivityResult, where the chosen
     * school's id and name are read back.
     */
    private static final int REQUEST_SELECT_SCHOOL = 100;

    /**
     * Labels shared by both year wheels; to_select indexes this array with the wheel's current
     * item, so the wheel adapter and the array must hold the same items.
     */
    private String[] yearStrings;
    /**
     * Labels for the degree wheel; to_select maps them to keys by exact text, so the resource
     * entries must match the literals compared there.
     */
    private String[] degreeStrings;
    /**
     * Tag for the open picker: "COLLEGE", "HIGH_SCHOOL" or "DEGREE". It is set when a popup opens
     * and reset to "" by to_select.
     */
    private String selectedDateType;

    private WheelVerticalView degreeWheel;
    private WheelVerticalView highSchoolYearWheel;
    private WheelVerticalView collegeYearWheel;
    private Context context;
    /**
     * True when the presenter returned no record, or a record without a school type. Set only in
     * displayData, it picks addEduTask over modifyEduTask in submitinfo.
     */
    boolean isNewEducation;
    private EditText highSchoolNameEdit;
    private EditText majorEdit;
    private TextView collegeSchoolNameView;
    private TextView startYearView;
    private TextView degreeView;
    private LinearLayout locationItemLayout;
    private LinearLayout majorItemLayout;
    private TextView locationView;
    private TextView tipView;
    private TextView manView;
    private TextView womanView;
    private EditText nameEdit;
    private ImageView nameCheckImage;
    private Button submitButton;

    private PopupWindow collegeDatePopup;
    private PopupWindow highSchoolDatePopup;
    private PopupWindow degreePopup;
    private PopupWindow schoolLocationPopup;
    private ListView provinceListView;
    private ListView townListView;
    private ProvinceAdapter provinceAdapter;
    private TownAdapter townAdapter;
    private InterpolatorWithAnim dimAnimator;

    /**
     * The record being edited. displayData replaces it whole, and the text watchers, the wheels,
     * the town list and the school result write into it.
     */
    UserEduBean eduInfo = new UserEduBean();
    private String tempDegree;
    private String tempCityName;
    private String tempEduType;
    private String tempSchoolId;
    /**
     * Year chosen on the high-school wheel. startYear holds the college year and gates the major
     * field; refreshEduView sets both from the record.
     */
    private String pendingStartYear;
    private String startYear;
    /**
     * Label last picked on the degree wheel, mapped to an education key in to_select.
     */
    private String degreeName;

    /**
     * 性别，默认是男
     **/
    private boolean isMale = true;
    /**
     * Drawn to the left of the gender options. setCompoundDrawables uses the drawable's bounds,
     * which initView sets before first use.
     */
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    /**
     * 记录用户的姓名，之后需要作比对，提醒用户不要输入带有数字和特殊符号的姓名
     **/
    private String inputName;
    /**
     * Created lazily by checkName or by a tap on the check icon, and shared by both. It is closed
     * by message 101 or in onDestroy.
     */
    private NameWarnPopupWindow nameWarnPopup;
    /**
     * Built in initView with this activity as callback, so the delayed message 101 is delivered to
     * handleMessage.
     */
    private Handler handler;

    /**
     * ctx is not used; the call delegates to the shared route helper.
     */
    public static void launch(Context ctx) {
        RouteUtils.NewUser.lanchFillResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_people_edit_user_edu;
    }

    @Override
    protected void initView() {
        // The new presenter is not stored here; the calls on presenter below rely on its
        // constructor having attached it to this view.
        new com.galrarel.customer.homepage.newpeople.presenter.NewPeopleEditUserEduPresenter(this);
        setTitle("完善信息");

        setBackImg(R.drawable.close_dark);
        setShowRight(false);
        handler = new Handler(this);
        context = this;
        // Year labels for both year wheels; each wheel starts on the first item when it is built.
        yearStrings = YearUtil.getYearStrings();
        degreeStrings = getResources().getStringArray(R.array.me_degrees);


        highSchoolNameEdit = findViewById(R.id.et_highSchoolName);
        collegeSchoolNameView = findViewById(R.id.collSchoolName);
        startYearView = findViewById(R.id.tv_collstartyear);
        degreeView = findViewById(R.id.tv_degree);
        majorItemLayout = findViewById(R.id.ll_major_item);
        majorEdit = findViewById(R.id.tv_collmajor);
        locationItemLayout = findViewById(R.id.ll_location_item);
        locationView = findViewById(R.id.tv_location);
        submitButton = findViewById(R.id.btn_edit_user_submit);


        manView = findViewById(R.id.tv_edit_edu_man);
        womanView = findViewById(R.id.tv_edit_edu_woman);

        nameEdit = findViewById(R.id.et_edit_edu_user_name);
        nameCheckImage = findViewById(R.id.ivNameCheck);


        degreeView.setOnClickListener(this);
        collegeSchoolNameView.setOnClickListener(this);
        startYearView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        nameCheckImage.setOnClickListener(this);

        // The stored name fills the field only when non-empty. The watcher is added after this
        // setText, so the filled-in value is not checked at startup.
        String phone = DBUtil.getName(this);
        if (!TextUtils.isEmpty(phone)) {
            nameEdit.setText(phone);
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting runs the check after the current edit is applied, and checkName reads
                // the field's current text rather than s.
                nameEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        checkName(nameEdit.getText()
                                .toString());
                    }
                });
            }
        });

        checkedIcon = getResources().getDrawable(R.drawable.radio_check_item_checked);
        uncheckedIcon = getResources().getDrawable(R.drawable.radio_off);

        // Both icons get the checked icon's intrinsic size, so the two gender options line up.
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        uncheckedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        // Only the exact value "FEMALE" switches to female; any other stored value keeps the male
        // default.
        if (SPUtil.getSex(this).equals("FEMALE")) {
            womanView.setCompoundDrawables(checkedIcon, null, null, null);
            manView.setCompoundDrawables(uncheckedIcon, null, null, null);
            isMale = false;
        }

        // Each edit writes into whichever eduInfo object is current, because the field is read at
        // call time and displayData may have replaced it.
        majorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                eduInfo.setMajor(s.toString());
            }
        });

        // Also fires when refreshEduView or to_select call setText, so programmatic text lands in
        // eduInfo's school name too.
        highSchoolNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                eduInfo.setSchoolName(s.toString());
            }
        });

        // A major can be entered only after a college entry year is set. With startYear empty,
        // focus is dropped, the keyboard is hidden and a toast asks for the year.
        majorEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (TextUtils.isEmpty(startYear)) {
                    ToastUtil.showCustomizeToast(NewPeopleEditUserEduActivity.this, "请选择入学年份");
                    majorEdit.clearFocus();
                    AgreementUtils.hideSoftInput(NewPeopleEditUserEduActivity.this);
                }
            }
        });
        // Requests the saved record, which is delivered through displayData.
        presenter.getEduTask();

        // Records the page-view event once for each initView.
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId("P0691001");
        StatisticsUtil.simpleStatisticsActionNew(context, bean);
    }

    @Override
    public void displayData(UserEduBean userEduBean) {
        // A null record is accepted, because refreshEduView creates an empty one. isNewEducation
        // is computed before refreshEduView fills in defaults, so a record without a school type
        // still counts as new after it gets COLLEGE.
        eduInfo = userEduBean;
        isNewEducation = null == eduInfo || null == eduInfo.getSchoolType();
        refreshEduView();
    }

    /**
     * 用来匹配中文和英文
     **/
    private boolean isValidName(String name) {
        // The class accepts Latin letters and CJK ideographs U+4E00–U+9FA5. matches() needs the
        // whole string to fit and '+' needs at least one character, so an empty name fails.
        Pattern p = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * The content argument is not read; the field's text is checked instead. Returns true when the
     * name is valid. An invalid name shows the warning beside the check icon, offset right by the
     * icon's width and up by 1.2 times its height: for a 40 px icon the popup starts 48 px above
     * the icon's bottom, which is 8 px above its top.
     */
    private boolean checkName(String content) {
        boolean isHighWarn = false;
        if (!isValidName(nameEdit.getText()
                .toString())) {
            if (nameWarnPopup == null) {
                nameWarnPopup = new NameWarnPopupWindow(this);
                nameWarnPopup.setFocusable(false);
                nameWarnPopup.setOutsideTouchable(false);
            }
            // Removing and re-sending restarts the 3000 ms timer, so the warning stays up until 3
            // s after the last invalid edit.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000);
            // Shown only once; later invalid edits only extend the timer.
            if (!nameWarnPopup.isShowing()) {
                PopupWindowCompat.showAsDropDown(nameWarnPopup, nameCheckImage, nameCheckImage.getMeasuredWidth(),
                        (int) (-1.2 * nameCheckImage.getHeight()), Gravity.START);
            }
        } else {
            isHighWarn = true;
        }
        return isHighWarn;
    }

    /**
     * Fills in defaults first (school type COLLEGE, education UNDERGRADUATE) so the getKey and
     * getValue calls below have objects to read, then picks a layout. A HIGH_SCHOOL key or the
     * "其他" label shows the typed school name and the town row; anything else shows the picked
     * college and the major row. For example, choosing "其他" in to_select stores key OTHER with
     * that label, which takes the first branch.
     */
    private void refreshEduView() {
        if (eduInfo == null) {
            eduInfo = new UserEduBean();
        }
        if (eduInfo.getSchoolType() == null) {
            KVBean kv = new KVBean();
            kv.setKey("COLLEGE");
            eduInfo.setSchoolType(kv);
        }
        //默认为本科
        if (eduInfo.getEducationType() == null) {
            KVBean kv = new KVBean();
            kv.setKey("UNDERGRADUATE");
            kv.setValue("本科");
            eduInfo.setEducationType(kv);
        }

        startYearView.setText(eduInfo.getStartYear());
        // Both year fields take the saved year, so restoring a record that has a year also unlocks
        // the major field.
        startYear = pendingStartYear = eduInfo.getStartYear();

        degreeView.setText(eduInfo.getEducationType()
                .getValue());
        //如果是高中或其他，则保存的是高中或其他
        if (eduInfo.getEducationType()
                .getKey()
                .equals("HIGH_SCHOOL") || eduInfo.getEducationType()
                .getValue()
                .equals("其他")) {
            highSchoolNameEdit.setText(eduInfo.getSchoolName());
            // Puts the cursor at the end of the restored school name.
            highSchoolNameEdit.setSelection(eduInfo.getSchoolName()
                    .length());

            locationView.setText(eduInfo.getTownName());

            collegeSchoolNameView.setVisibility(View.GONE);
            highSchoolNameEdit.setVisibility(View.VISIBLE);
            majorItemLayout.setVisibility(View.GONE);
            locationItemLayout.setVisibility(View.VISIBLE);
        } else {
            //如果不是高中或其他，则保存的是大专之上
            collegeSchoolNameView.setText(eduInfo.getSchoolName());
            // Puts the restored major in the field and the cursor at its end.
            majorEdit.setText(eduInfo.getMajor());
            majorEdit.setSelection(eduInfo.getMajor()
                    .length());

            collegeSchoolNameView.setVisibility(View.VISIBLE);
            highSchoolNameEdit.setVisibility(View.GONE);
            majorItemLayout.setVisibility(View.VISIBLE);
            locationItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void to_selectColl(View v) {
        // Asks the selection screen for colleges; the result returns under REQUEST_SELECT_SCHOOL
        // with school_id and school_name extras.
        Bundle bundle = new Bundle();
        bundle.putString("schoolType", "COLLEGE");
        bundle.putBoolean("showBaseTitle", true);
        RouteBuilder.newInstance("/common/registerSelectSchool")
                .withBundle(bundle)
                .navigation(this, REQUEST_SELECT_SCHOOL);
    }

    @Override
    public void to_school_location(View v) {
        // The popup and its list listeners are built on first use and reused after that. Each open
        // calls getAllProvince, but updateLeftListView builds the province adapter only the first
        // time.
        AgreementUtils.hideSoftInput(this);
        if (schoolLocationPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.city_select_bottom_view, null);
            schoolLocationPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            schoolLocationPopup.setFocusable(true);
            //在底部显示
            schoolLocationPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
            provinceListView = view.findViewById(R.id.pop_listview_left);
            townListView = view.findViewById(R.id.pop_listview_right);
            //选择省
            provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the already selected province does nothing. Any other row is
                    // highlighted, and its towns are requested and come back in
                    // updateRightListView.
                    ProvinceAdapter adapter = (ProvinceAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() == position || adapter.getSelectedPosition() == position) {
                        return;
                    } else {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                    ProvinceVO p = (ProvinceVO) adapter.getItem(position);
                    presenter.getCityByProvinceId(p.getProvinceId());
                }
            });
            //选择市
            townListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the town's id as a string and its name, shows the name, and closes
                    // every picker through dissmiss1.
                    TownAdapter adapter = (TownAdapter) parent.getAdapter();
                    TownVO townVO = (TownVO) adapter.getItem(position);
                    eduInfo.setTownId(String.valueOf(townVO.getTownId()));
                    eduInfo.setTownName(townVO.getTownName());
                    locationView.setText(townVO.getTownName());
                    dissmiss1();
                }
            });

            // Closing the popup, by any path, brings the window back to full brightness.
            schoolLocationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateDimOut();
                }
            });

        }
        presenter.getAllProvince();
        // Dims the window behind the popup as it shows, from alpha 1 down to 0.5.
        schoolLocationPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDimIn();
    }

    /**
     * Overload that takes a View and forwards to dissmiss1(); the view is ignored.
     */
    public void dissmiss1(View v) {
        dissmiss1();
    }

    /**
     * Animates the window alpha from 1 to 0.5, passing 300 as the third argument, and applies each
     * value through setWindowAlpha. animateDimOut reuses the same animator instance for the
     * reverse change.
     */
    private void animateDimIn() {
        if (dimAnimator == null) {
            dimAnimator = new InterpolatorWithAnim();
        }
        dimAnimator.setValueAnimator(1f, 0.5f, 300);
        dimAnimator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float value) {
                setWindowAlpha(value);
            }
        });
        dimAnimator.startAnimator();
    }

    /**
     * Reverse of animateDimIn: alpha goes from 0.5 back to 1.
     */
    private void animateDimOut() {
        if (dimAnimator == null) {
            dimAnimator = new InterpolatorWithAnim();
        }
        dimAnimator.setValueAnimator(0.5f, 1f, 300);
        dimAnimator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float value) {
                setWindowAlpha(value);
            }
        });
        dimAnimator.startAnimator();
    }


    @Override
    public void to_colldate(View v) {
        // A HIGH_SCHOOL education key sends the tap to the high-school wheel, so the year goes to
        // pendingStartYear. Any other key, OTHER included, uses the college wheel, which sets
        // startYear.
        if (eduInfo.getEducationType() != null && "HIGH_SCHOOL".equals(
                eduInfo.getEducationType()
                        .getKey())) {
            to_highdate(v);
        } else {
            AgreementUtils.hideSoftInput(this);
            if (null == collegeDatePopup) {
                View view = getLayoutInflater().inflate(R.layout.date_pop, null);
                collegeDatePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                collegeDatePopup.setFocusable(true);
                //在底部显示
                collegeDatePopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                collegeDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        animateDimOut();
                    }
                });
                // The wheel starts on the first year only when it is built. The popup is reused,
                // so later opens keep the last position.
                collegeYearWheel = view.findViewById(R.id.wheel);
                collegeYearWheel.setViewAdapter(new ArrayWheelAdapter<>(context, yearStrings));
                collegeYearWheel.setCurrentItem(0);
                collegeYearWheel.setCyclic(false);
            }
            // Tells to_select to copy the college wheel's year.
            selectedDateType = "COLLEGE";
            collegeDatePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            animateDimIn();
        }
    }

    @Override
    public void to_highdate(View v) {
        AgreementUtils.hideSoftInput(this);
        if (highSchoolDatePopup == null) {
            View view = getLayoutInflater().inflate(R.layout.date_pop, null);
            highSchoolDatePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            highSchoolDatePopup.setFocusable(true);
            //在底部显示
            highSchoolDatePopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
            highSchoolDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateDimOut();
                }
            });
            // Same setup as the college wheel, but kept separate so each keeps its own position.
            highSchoolYearWheel = view.findViewById(R.id.wheel);
            highSchoolYearWheel.setViewAdapter(new ArrayWheelAdapter<>(context, yearStrings));
            highSchoolYearWheel.setCurrentItem(0);
            highSchoolYearWheel.setCyclic(false);
        }
        // Tells to_select to copy the high-school wheel's year.
        selectedDateType = "HIGH_SCHOOL";
        highSchoolDatePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDimIn();
    }

    @Override
    public void to_degree(View v) {
        // Set before the popup opens so that to_select reads the degree wheel.
        selectedDateType = "DEGREE";
        showDegreePopup(v);
    }

    private void showDegreePopup(View v) {
        AgreementUtils.hideSoftInput(this);
        if (degreePopup == null) {
            View view = getLayoutInflater().inflate(R.layout.date_pop, null);
            // The shared date layout is reused here with a degree title, set once when the popup
            // is built.
            TextView title = view.findViewById(R.id.tv);
            title.setText("请选择学历");
            degreePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            degreePopup.setFocusable(true);
            //在底部显示
            degreePopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
            degreePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateDimOut();
                }
            });
            degreeWheel = view.findViewById(R.id.wheel);
            degreeWheel.setViewAdapter(new ArrayWheelAdapter<>(context, degreeStrings));
            degreeWheel.setCurrentItem(0);
            degreeWheel.setCyclic(false);
        }

        degreePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        animateDimIn();
    }

    /**
     * Confirm handler shared by the three wheel popups. It first clears both year fields, then
     * only the branch that matches selectedDateType writes. Confirming a degree therefore empties
     * startYear until refreshEduView restores it from eduInfo. Confirming a high-school year
     * leaves startYear "", which keeps the major field locked.
     */
    @Override
    public void to_select(View v) {
        tempDegree = "";
        tempCityName = "";
        tempEduType = "";
        tempSchoolId = "";
        pendingStartYear = "";
        startYear = "";
        degreeName = "";
        String selectEduType; //当前选择的类型
        if (collegeYearWheel != null && selectedDateType.equals("COLLEGE")) {
            startYear = yearStrings[collegeYearWheel.getCurrentItem()];
            eduInfo.setStartYear(startYear);
            startYearView.setText(startYear);

        }
        if (highSchoolYearWheel != null && selectedDateType.equals("HIGH_SCHOOL")) {
            pendingStartYear = yearStrings[highSchoolYearWheel.getCurrentItem()];
            eduInfo.setStartYear(pendingStartYear);
            startYearView.setText(pendingStartYear);
        }
        if (degreeWheel != null && selectedDateType.equals("DEGREE")) {
            degreeName = degreeStrings[degreeWheel.getCurrentItem()];
            selectEduType = "";

            // Maps the label to a key by exact text. A label that matches none leaves
            // selectEduType "", which then falls to school type COLLEGE.
            if ("高中/职高/技校".equalsIgnoreCase(degreeName)) {
                selectEduType = "HIGH_SCHOOL";
            } else if ("专科".equalsIgnoreCase(degreeName)) {
                selectEduType = "COLLEGE";
            } else if ("本科".equalsIgnoreCase(degreeName)) {
                selectEduType = "UNDERGRADUATE";
            } else if ("研究生".equalsIgnoreCase(degreeName)) {
                selectEduType = "GRADUATE";
            } else if ("硕士".equalsIgnoreCase(degreeName)) {
                selectEduType = "MASTER_DEGREE";
            } else if ("博士".equalsIgnoreCase(degreeName)) {
                selectEduType = "DOCTOR";
            } else if ("其他".equalsIgnoreCase(degreeName)) {
                selectEduType = "OTHER";
            }
            // HIGH_SCHOOL and OTHER both store the school type HIGH_SCHOOL. For example, "专科" maps
            // to COLLEGE and takes the else branch.
            if ("HIGH_SCHOOL".equals(selectEduType)
                    || "OTHER".equals(selectEduType)) {
                eduInfo.getSchoolType()
                        .setKey("HIGH_SCHOOL");
            } else {
                eduInfo.getSchoolType()
                        .setKey("COLLEGE");
                // setText fires the watcher, which copies this text into eduInfo. The next line
                // then sets the school name to "", so the stored name ends up empty and the cursor
                // goes to position 0.
                highSchoolNameEdit.setText("请选择学校信息");
                eduInfo.setSchoolName("");
                highSchoolNameEdit.setSelection(eduInfo.getSchoolName()
                        .length());

            }
            eduInfo.getEducationType()
                    .setKey(selectEduType);
            eduInfo.getEducationType()
                    .setValue(degreeName);
            degreeView.setText(degreeName);
            // Redraws the layout, now for the new education key and label.
            refreshEduView();
        }
        // Clears the tag and closes every popup.
        selectedDateType = "";
        dissmiss1();
    }

    @Override
    public void dissmiss1() {
        // Closes each popup that has been created; popups not yet built are skipped through the
        // null checks.
        if (collegeDatePopup != null) {
            collegeDatePopup.dismiss();
        }

        if (highSchoolDatePopup != null) {
            highSchoolDatePopup.dismiss();
        }

        if (null != degreePopup) {
            degreePopup.dismiss();
        }
        if (null != schoolLocationPopup) {
            schoolLocationPopup.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. The temp fields are cleared and startYear is
        // restored from the record before the request code is checked.
        if (resultCode == RESULT_OK) {
            AgreementUtils.hideSoftInput(this);
            tempDegree = "";
            tempCityName = "";
            tempEduType = "";
            tempSchoolId = "";
            pendingStartYear = "";
            startYear = eduInfo == null ? "" : eduInfo.getStartYear();
            degreeName = "";
            switch (requestCode) {
                case REQUEST_SELECT_SCHOOL:
                    // Without extras nothing changes. A missing school_id reads as 0 from getInt,
                    // so the stored id becomes "0".
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (eduInfo == null) {
                        eduInfo = new UserEduBean();
                    }
                    eduInfo.setSchoolId(String.valueOf(bundle.getInt("school_id")));
                    eduInfo.setSchoolName(bundle.getString("school_name"));

                    collegeSchoolNameView.setText(bundle.getString("school_name"));
                    break;
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 101 closes the name warning. Returning false lets the Handler also run its own
        // handleMessage.
        switch (msg.what) {
            case 101:
                if (null != nameWarnPopup) {
                    nameWarnPopup.dismiss();
                }
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * Sets the whole activity window's alpha to f and adds FLAG_DIM_BEHIND on every animation
     * step.
     */
    private void setWindowAlpha(float f) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the check icon shows the warning whatever the name is, with the same 3000 ms
            // timer as checkName.
            case R.id.ivNameCheck:
                if (nameWarnPopup == null) {
                    nameWarnPopup = new NameWarnPopupWindow(NewPeopleEditUserEduActivity.this);

                }
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, 3000);
                if (!nameWarnPopup.isShowing()) {
                    PopupWindowCompat.showAsDropDown(nameWarnPopup, nameCheckImage, nameCheckImage.getMeasuredWidth(),
                            (int) (-1.2 * nameCheckImage.getHeight()), Gravity.START);
                }
                break;
            // Gender is kept only in isMale and the two icons; submitinfo turns it into "MALE" or
            // "FEMALE".
            case R.id.tv_edit_edu_man:
                isMale = true;
                manView.setCompoundDrawables(checkedIcon, null, null, null);
                womanView.setCompoundDrawables(uncheckedIcon, null, null, null);
                break;
            case R.id.tv_edit_edu_woman:
                isMale = false;
                womanView.setCompoundDrawables(checkedIcon, null, null, null);
                manView.setCompoundDrawables(uncheckedIcon, null, null, null);
                break;
            // The school, degree, year and location rows each open their own picker through the
            // matching to_ method.
            case R.id.collSchoolName://选择学校
                to_selectColl(view);
                break;
            case R.id.tv_degree://选择学历
                to_degree(view);
                break;
            case R.id.tv_collstartyear:
                //学历时间选择
                to_colldate(view);
                break;
            case R.id.tv_location:
                //位置选择
                to_school_location(view);
                break;
            case R.id.btn_edit_user_submit:
                //保存服务器
                submitinfo();
                break;
        }
    }

    /**
     * Order of checks: empty name, then name format, then school completeness, each with its own
     * toast. For example, " Li Lei " is trimmed to "Li Lei", which still fails because the space
     * is outside the allowed letters. The click event is recorded before any check, so rejected
     * taps are counted too.
     */
    public void submitinfo() {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId("C0691001");
        StatisticsUtil.simpleStatisticsActionNew(context, bean);
        inputName = nameEdit.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(inputName)) {

            ToastUtil.showCustomizeToast(this, "未填写姓名");
        } else if (!isValidName(inputName)) {
            ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
        } else if (isInfoComplete()) {
            String sex;
            if (!isMale) {
                sex = "FEMALE";
            } else {
                sex = "MALE";
            }
            // Base info is sent first; then isNewEducation chooses between adding and modifying
            // the education record.
            presenter.updateBaseInfoTask(inputName, sex);
            AgreementUtils.hideSoftInput(NewPeopleEditUserEduActivity.this);
            if (isNewEducation) {
                presenter.addEduTask(eduInfo);
            } else {
                presenter.modifyEduTask(eduInfo);
            }

        }
    }

    /**
     * 检查输入信息是否完整
     */
    private boolean isInfoComplete() {
        // Both branches of the condition test for an empty school name, so the only thing required
        // is a non-empty school name.
        if (eduInfo.getSchoolType() != null && eduInfo.getSchoolType()
                .getKey()
                .equals("HIGH_SCHOOL") ? TextUtils.isEmpty(eduInfo.getSchoolName()) : TextUtils.isEmpty(
                eduInfo.getSchoolName())) {
            ToastUtil.showCustomizeToast(this, "请填写完信息再保存");
            return false;
        }

        return true;
    }


    @Override
    public void updateLeftListView(List<ProvinceVO> data) {
        // Builds the province adapter on the first non-empty list. Later lists are ignored while
        // the adapter exists.
        if (data != null && data.size() > 0 && provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter(context, data);
            provinceListView.setAdapter(provinceAdapter);
        }
    }

    @Override
    public void updateRightListView(List<TownVO> data) {
        // The first non-empty town list creates the adapter, and later ones replace its data. A
        // null or empty list leaves the previous towns on screen.
        if (data != null && data.size() > 0) {
            if (townAdapter == null) {
                townAdapter = new TownAdapter(context, data);
                townListView.setAdapter(townAdapter);
            } else {
                townAdapter.setData(data);
            }
        }
    }

    @Override
    public void onError() {
        // Any presenter error closes the screen.
        finish();
    }

    @Override
    public void submitFinish() {
        // Called by the presenter after submission; closes the screen.
        finish();
    }

    @Override
    public AppCompatActivity getViewActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending close message and closes the warning so it is not left showing over
        // a destroyed activity.
        if (handler != null) {
            handler.removeMessages(101);
        }
        if (nameWarnPopup != null) {
            nameWarnPopup.dismiss();
        }
        super.onDestroy();
    }
}
