/*
 * Shows and edits the third resume step: the contact email, certificates, campus and social
 * experience lists, and the open-resume switch. The user data lives in the inherited userBean.
 * initView takes userBean and the completion percentage from the intent extras, or requests them
 * through getUserResumeInfo and the presenter when they are absent, and initData then fills every
 * section from userBean. Each section opens an editor for result with its own request code (117
 * certificates, 118 experiences, 120 email). onActivityResult either patches userBean locally or
 * reloads it, then asks the presenter for a fresh percentage.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.util.ActivityLauncher;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.PracticeAdapter;
import com.obdatix.customer.me.entity.CertificateBean;
import com.obdatix.customer.me.entity.PracticeBean;
import com.obdatix.customer.me.entity.UserBean;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qtracker.statistics.QTStatisticsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础认证与添加经历
 */
public class UserResumeStepThreeActivity extends UserResumeBaseActivity {
    private TextView mailScoreView, certificatesScoreView, emailView, certificateHintView, schoolAddView, internshipAddView;
    /**
     * schoolHintView and internshipHintView are also tap targets; onClick treats them like the
     * matching add labels.
     */
    private TextView schoolHintView, internshipHintView;
    private LinearLayout certificateLayout;
    private NoScrollListView schoolListView;
    private NoScrollListView internshipListView;
    private ToggleButton openResumeToggle;
    /**
     * Each adapter is created on the first non-empty list and reused through setData after that,
     * so each list view gets setAdapter only once.
     */
    private PracticeAdapter schoolAdapter, internshipAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.me_resume_step_three_activity;
    }

    @Override
    protected void initView() {
        mailScoreView = (TextView) findViewById(R.id.tv_mailScore);
        certificatesScoreView = (TextView) findViewById(R.id.tv_certificatesScore);
        emailView = (TextView) findViewById(R.id.tv_resume_email);
        certificateHintView = (TextView) findViewById(R.id.tv_resume_certificate_hint);
        certificateLayout = (LinearLayout) findViewById(R.id.ll_resume_certificate);

        schoolAddView = (TextView) findViewById(R.id.tv_add_school_activity);
        internshipAddView = (TextView) findViewById(R.id.tv_add_internship);
        schoolHintView = (TextView) findViewById(R.id.tv_resume_school_hint);
        internshipHintView = (TextView) findViewById(R.id.tv_resume_internship_hint);
        schoolListView = (NoScrollListView) findViewById(R.id.nsl_school_activity_list);
        internshipListView = (NoScrollListView) findViewById(R.id.nsl_internship_list);
        openResumeToggle = (ToggleButton) findViewById(R.id.toggleBtn);

        Button nextButton = (Button) findViewById(R.id.btn_next);

        // This activity is the one click listener for all of these views, and onClick dispatches
        // by view id.
        RelativeLayout certificateItem = (RelativeLayout) findViewById(R.id.rl_certificate_item);
        certificateItem.setOnClickListener(this);
        emailView.setOnClickListener(this);
        schoolHintView.setOnClickListener(this);
        internshipHintView.setOnClickListener(this);
        schoolAddView.setOnClickListener(this);
        internshipAddView.setOnClickListener(this);
        openResumeToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Both lists share one item listener because the tapped PracticeBean carries its own
        // practiceType.
        schoolListView.setOnItemClickListener(itemClickListener);
        internshipListView.setOnItemClickListener(itemClickListener);

        // If percent is missing, getPercentage is called. If userBean is missing, a loading dialog
        // is shown and the resume is reloaded with a second getPercentage, so the percentage is
        // requested twice when both are missing. With userBean present, the screen is filled at
        // once from it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userBean = (UserBean) bundle.getSerializable("userbean");
            resumePercent = bundle.getString("percent");
            if (TextUtils.isEmpty(resumePercent)) {
                presenter.getPercentage();
            } else {
                setTitle("简历完善度" + resumePercent + "%");
            }
            if (userBean == null) {
                showLoadingDialog();
                getUserResumeInfo();
                presenter.getPercentage();
            } else {
                initData();
            }
        }else{
            // With no extras at all, only the resume info is reloaded and the percentage is not
            // requested here.
            getUserResumeInfo();
        }

        StatisticsUtil.simpleStatisticsAction(context, "P1000003");

    }

    /**
     * The method reference is bound when the instance is built and reads no views, so it exists
     * before initView assigns the list views.
     */
    private AdapterView.OnItemClickListener itemClickListener = this::onPracticeItemClick;

    /**
     * Opens the experience editor on an existing entry with the same request code 118 used for
     * adding, so both paths end in a full reload in onActivityResult. A null item is ignored.
     */
    final void onPracticeItemClick(AdapterView<?> parent, View view, int position, long id) {
        PracticeBean bean = (PracticeBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putString("practiceType", bean.practiceType);
            ActivityLauncher.startActivityForResult(context, PracticeEditActivity.class, bundle, 118);
        }
    }

    @Override
    public void initData() {
        // When taskScore is null, the score labels keep their layout text. In the same way, an
        // empty email leaves emailView unchanged.
        if (userBean.taskScore != null) {
            mailScoreView.setText(userBean.taskScore.mailScore);
            certificatesScoreView.setText(userBean.taskScore.certificatesScore);
        }
        if (!TextUtils.isEmpty(userBean.email)) {
            emailView.setText(userBean.email);
        }
        showCertificates(userBean.userCertificates);
        showSchoolPractices(userBean.userSchoolPractices);
        showSocialPractices(userBean.socialPractices);
        loadBaseInfo();
        // Only openResume == 1 checks the toggle; 0 or any other value leaves it off.
        openResumeToggle.setChecked(userBean.openResume == 1 ? true : false);
    }

    /**
     * A non-empty list hides the hint and rebuilds the container; removeAllViews runs first so
     * that repeated calls after each edit result don't stack copies. A null or empty list shows
     * the hint and hides the container.
     */
    private void showCertificates(List<CertificateBean> certificateList) {
        if (!CollectionUtil.isEmpty(certificateList)) {
            certificateHintView.setVisibility(View.GONE);
            certificateLayout.setVisibility(View.VISIBLE);
            certificateLayout.removeAllViews();
            certificateLayout.addView(getChangeableView(certificateList, 1));
        } else {
            certificateHintView.setVisibility(View.VISIBLE);
            certificateLayout.setVisibility(View.GONE);
        }
    }


    /**
     * With entries, the add label reads "+添加经历" in green. When empty, the hint is shown and the
     * label takes taskScore.schoolPractice in gray, or is blanked when taskScore is null.
     */
    private void showSchoolPractices(List<PracticeBean> schoolPractices) {
        if (!CollectionUtil.isEmpty(schoolPractices)) {
            schoolHintView.setVisibility(View.GONE);
            schoolListView.setVisibility(View.VISIBLE);
            if (schoolAdapter == null) {
                schoolAdapter = new PracticeAdapter(context, schoolPractices, true);
                schoolListView.setAdapter(schoolAdapter);
            } else {
                schoolAdapter.setData(schoolPractices);
            }
            schoolAddView.setText("+添加经历");
            schoolAddView.setTextColor(ContextCompat.getColor(context, R.color.green_v46));
        } else {
            schoolHintView.setVisibility(View.VISIBLE);
            schoolListView.setVisibility(View.GONE);
            if (userBean.taskScore != null) {
                schoolAddView.setText(userBean.taskScore.schoolPractice);
                schoolAddView.setTextColor(ContextCompat.getColor(context, R.color.gray9));
            } else {
                schoolAddView.setText("");
            }
        }
    }

    /**
     * Follows the same display rules as showSchoolPractices, for the social (internship) list.
     */
    private void showSocialPractices(List<PracticeBean> socialPractices) {
        if (!CollectionUtil.isEmpty(socialPractices)) {
            internshipHintView.setVisibility(View.GONE);
            internshipListView.setVisibility(View.VISIBLE);
            if (internshipAdapter == null) {
                internshipAdapter = new PracticeAdapter(context, socialPractices, true);
                internshipListView.setAdapter(internshipAdapter);
            } else {
                internshipAdapter.setData(userBean.socialPractices);
            }
            internshipAddView.setText("+添加经历");
            internshipAddView.setTextColor(ContextCompat.getColor(context, R.color.green_v46));
        } else {
            internshipHintView.setVisibility(View.VISIBLE);
            internshipListView.setVisibility(View.GONE);
            if (userBean.taskScore != null) {
                internshipAddView.setText(userBean.taskScore.socialPractice);
                internshipAddView.setTextColor(ContextCompat.getColor(context, R.color.gray9));
            } else {
                internshipAddView.setText("");
            }
        }
    }

    /**
     * The result is RESULT_OK carrying the possibly edited userBean, percent and finishFlag,
     * whether the page closes through back or through the next button.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("mUserBean", userBean);
        intent.putExtra("percent", resumePercent);
        intent.putExtra("finish", finishFlag);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle;
                switch (requestCode) {
                    // 118: after adding or editing an experience, the whole resume is reloaded
                    // rather than patched locally, and the percentage is refreshed.
                    case 118:
                        getUserResumeInfo();
                        presenter.getPercentage();
                        break;
                    // 117: the returned list is rebuilt keeping only CertificateBean items, so
                    // three certificates give a three-item list. An absent or empty list stores
                    // null, so showCertificates shows the hint. Nothing happens while userBean is
                    // still null.
                    case 117:
                        bundle = data.getExtras();
                        if (bundle != null && userBean != null) {
                            ArrayList list = (ArrayList) bundle.getSerializable("certificateList");
                            if (list != null && list.size() > 0) {
                                List<CertificateBean> temp = new ArrayList<>();
                                for (Object object : list) {
                                    if (object instanceof CertificateBean) {
                                        temp.add((CertificateBean) object);
                                    }
                                }
                                userBean.userCertificates = temp;
                            } else {
                                userBean.userCertificates = null;
                            }
                            showCertificates(userBean.userCertificates);
                            presenter.getPercentage();
                        }
                        break;
                    // 120: the returned "email" value is shown and stored in userBean before the
                    // percentage refresh.
                    case 120:
                        bundle = data.getExtras();
                        if (bundle != null) {
                            workYears = bundle.getString("email");
                            emailView.setText(workYears);
                            userBean.email = workYears;
                            presenter.getPercentage();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        Bundle bundle = null;
        int id = v.getId();
        if (id == R.id.tv_resume_email) {
            bundle = new Bundle();
            bundle.putSerializable("userbean", userBean);
            // The email editor receives the whole userBean.
            ActivityLauncher.startActivityForResult(context, EditUserEmailActivity.class, bundle, 120);
        }else if (id == R.id.rl_certificate_item) {
            bundle = new Bundle();
            // The current certificate list is passed only when userBean exists and has a non-empty
            // name; otherwise the list screen opens with an empty bundle.
            if (userBean != null && !StringUtil.isEmpty(userBean.name)) {
                bundle.putSerializable("certificateList", (Serializable) userBean.userCertificates);
            }
            ActivityLauncher.startActivityForResult(context, CertificateListActivity.class, bundle, 117);
        }else if (id == R.id.tv_resume_school_hint || id == R.id.tv_add_school_activity) {
            bundle = new Bundle();
            // A blank editor is opened; practiceType "CAMPUS" or "SOCIAL" tells it which kind of
            // entry to create.
            bundle.putString("practiceType", "CAMPUS");
            ActivityLauncher.startActivityForResult(context, PracticeEditActivity.class, bundle, 118);
        }else if (id == R.id.tv_resume_internship_hint || id == R.id.tv_add_internship) {
            bundle = new Bundle();
            bundle.putString("practiceType", "SOCIAL");
            ActivityLauncher.startActivityForResult(context, PracticeEditActivity.class, bundle, 118);
        }else if (id == R.id.toggleBtn) {
            QTStatisticsBean statisticsBean = new QTStatisticsBean();
            statisticsBean.setEventId("C1000004");
            StatisticsUtil.simpleStatisticsActionNew(this, statisticsBean);
            // The new value flips userBean.openResume: 0 becomes 1, and any other value becomes 0.
            // It is sent with the inherited base-info fields through updateBaseInfo, and userBean
            // itself is not changed here.
            openResume = userBean.openResume==0?1:0;
                presenter.updateBaseInfo(imageUrl, name,sex, education,workYears, jobStatus,profession,birthday, openResume, qqContact, wechatContact);
        }else if (id == R.id.btn_next) {
            // Setting finishFlag before finish() makes the returned "finish" extra true on this
            // path.
            finishFlag = true;
            finish();
        }
    }
}
