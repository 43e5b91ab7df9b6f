/*
 * Renders one company's profile tab from the CompanySummaryEntity passed in its arguments:
 * registration details, the introduction, an image gallery, and a short list of part-time jobs
 * and/or internships. Arguments are read in onCreate. The view is inflated once, cached in
 * rootView and filled by bindData. When the company has both kinds of work, two title tabs swap
 * the list's adapter and click handler. Item clicks route to a detail page, and the "show all"
 * view routes to the full list with companyId and selectedType. It serves as the activity's scroll
 * container by returning rootView.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.component.QtsExpandableTextView;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.view.scrollablelayout.ScrollableHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.CompanyImageAdapter;
import com.obdatix.customer.jobs.job.adapter.PartJobAdapter;
import com.obdatix.customer.jobs.job.adapter.PracticeAdapter;
import com.obdatix.customer.jobs.job.entity.CompanyImage;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公司资料Tab
 */
public class CompanySummaryFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    //行业
    private TextView industryView;
    //状态
    private TextView stateView;
    //地址
    private TextView addressView;
    //日期
    private TextView dateView;
    //信用代码
    private TextView creditView;
    //机构代码
    private TextView groupView;
    //经营范围
    private TextView rangeView;
    //第二部分
    private QtsExpandableTextView instructionView;
    private RecyclerView galleryView;
    private LinearLayout galleryItemLayout;
    private LinearLayout partTimeJobLayout;
    private LinearLayout allWorkTagLayout;
    private TextView jobTitleView;
    private TextView internTitleView;
    private NoScrollListView partTimeListView;
    private View showAllView;
    private View rootView;
    /**
     * Captured from the host activity in onCreate; used to build the adapters and to navigate.
     */
    private Context context;
    //兼职实习属性
    private int selectedType;
    private CompanySummaryEntity summaryEntity;
    /**
     * Stays 0 until bindData copies the id from the entity.
     */
    private long companyId = 0;

    private CompanyImageAdapter companyImageAdapter;
    private List<CompanyImage> companyImages = new ArrayList<>();
    private String applySourceType;


    /**
     * The source type is stored with putSerializable but read back with getString under the same
     * key.
     */
    public static CompanySummaryFragment newInstance(CompanySummaryEntity workListEntities, String applySourceType) {
        CompanySummaryFragment companyHomeFragment = new CompanySummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", workListEntities);
        bundle.putSerializable("applySourceType", applySourceType);
        companyHomeFragment.setArguments(bundle);
        return companyHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if(getArguments() != null){
            summaryEntity = (CompanySummaryEntity) getArguments().getSerializable("companyInfo");
            // Falls back to "OTHER" when the key is absent or its value is null.
            applySourceType = getArguments().getString("applySourceType", "OTHER");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so that initViews and bindData run only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_company_summary_new, container, false);
            initViews();
            bindData();
        }
        // A reused rootView may still be attached to its old container. Detaching it first avoids
        // the exception thrown when a view that already has a parent is added again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        if (rootView != null) {
            industryView = (TextView) rootView.findViewById(R.id.tv_industry);//所在行业
            stateView = (TextView) rootView.findViewById(R.id.tv_state);//登记状态
            addressView = (TextView) rootView.findViewById(R.id.tv_address);//地址
            dateView = (TextView) rootView.findViewById(R.id.tv_date);//成立日期
            creditView = (TextView) rootView.findViewById(R.id.tv_credit);//信用代码
            groupView = (TextView) rootView.findViewById(R.id.tv_group);//机构代码
            rangeView = (TextView) rootView.findViewById(R.id.tv_range);//经营范围
            instructionView = (QtsExpandableTextView) rootView.findViewById(R.id.tv_company_instruction);
            galleryView = (RecyclerView) rootView.findViewById(R.id.rv_company_gallery);
            galleryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            galleryItemLayout = (LinearLayout) rootView.findViewById(R.id.ll_company_gallery_item);
            partTimeJobLayout = (LinearLayout) rootView.findViewById(R.id.view_company_parttime_job);
            allWorkTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_company_all_work_tag);
            jobTitleView = rootView.findViewById(R.id.collection_job_title);
            internTitleView = rootView.findViewById(R.id.collection_intern_title);
            partTimeListView = (NoScrollListView) rootView.findViewById(R.id.companyhome_parttime_showlist);
            showAllView = rootView.findViewById(R.id.companyhome_showallparttime);
            showAllView.setOnClickListener(this::onShowAllClick);
        }
    }

    /**
     * Reads companyId and selectedType as bindData last left them.
     */
    final void onShowAllClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("companyId", companyId);
        bundle.putInt("jobType", selectedType);
        RouteBuilder.newInstance("/jobs/job_and_intern").withBundle(bundle).navigation(context);
    }

    /**
     * Each registration field is written only when it has content, so the layout's own default
     * text stays for missing values.
     */
    private void bindData() {
        if (summaryEntity != null) {
            companyId = summaryEntity.companyId;
            if (summaryEntity.companyEyeCheckInfo != null) {
                if (!TextUtils.isEmpty(summaryEntity.companyEyeCheckInfo.regStatus)) {
                    stateView.setText(summaryEntity.companyEyeCheckInfo.regStatus);
                }
                // fromTime is epoch milliseconds, with 0 meaning no date. Example output:
                // "2015年03月07日".
                if (summaryEntity.companyEyeCheckInfo.fromTime != 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    dateView.setText(simpleDateFormat.format(new Date(summaryEntity.companyEyeCheckInfo.fromTime)));
                }
                if (!TextUtils.isEmpty(summaryEntity.companyEyeCheckInfo.regLocation)) {
                    addressView.setText(summaryEntity.companyEyeCheckInfo.regLocation);
                }
                if (!TextUtils.isEmpty(summaryEntity.companyEyeCheckInfo.creditCode)) {
                    creditView.setText(summaryEntity.companyEyeCheckInfo.creditCode);
                }
                if (!TextUtils.isEmpty(summaryEntity.companyEyeCheckInfo.orgNumber)) {
                    groupView.setText(summaryEntity.companyEyeCheckInfo.orgNumber);
                }
                if (!TextUtils.isEmpty(summaryEntity.companyEyeCheckInfo.businessScope)) {
                    rangeView.setText(summaryEntity.companyEyeCheckInfo.businessScope);
                }
            }
            if (TextUtils.isEmpty(summaryEntity.introduction)) {
                instructionView.setText("这个公司太懒，还木有简介   ╮   (╯﹏╰) ╭");
            } else {
                // Line breaks are removed, so the whole introduction runs together inside the
                // expandable text view.
                instructionView.setText(summaryEntity.introduction.replaceAll("\n", ""));
            }
            companyImages = summaryEntity.companyImage;
            // A null or empty image list hides the whole gallery block.
            if (CollectionUtil.isEmpty(companyImages)) {
                galleryItemLayout.setVisibility(View.GONE);
            } else {
                galleryItemLayout.setVisibility(View.VISIBLE);
                companyImageAdapter = new CompanyImageAdapter();
                companyImageAdapter.updateDataSet(companyImages);
                galleryView.setAdapter(companyImageAdapter);
            }
            if (summaryEntity.haveNoAnyData()) {
                partTimeJobLayout.setVisibility(View.GONE);
            } else {
                partTimeJobLayout.setVisibility(View.VISIBLE);

                // The three checks are separate ifs rather than else-ifs. Should more than one
                // hold, the later block's adapter, listener, selectedType and show-all state are
                // what remain.
                if (summaryEntity.onlyPartJob()) {
                    selectedType = 0;//只有兼职
                    allWorkTagLayout.setVisibility(View.GONE);
                    CompanyWorkListEntity workList = summaryEntity.pagePartJobs;
                    partTimeListView.setVisibility(View.VISIBLE);
                    PartJobAdapter partJobAdapter = new PartJobAdapter(context, workList.getResults());
                    partJobAdapter.setFlag(1);
                    partTimeListView.setAdapter(partJobAdapter);
                    // "Show all" appears only when the server reports more than one page of
                    // results.
                    if (workList.getTotalPageNum() > 1) {
                        showAllView.setVisibility(View.VISIBLE);
                    } else {
                        showAllView.setVisibility(View.GONE);
                    }
                    // The listener captures this workList, and the list position indexes its
                    // results directly.
                    partTimeListView.setOnItemClickListener((parent, view, position, id) -> onPartJobItemClick(workList, parent, view, position, id));
                }
                if (summaryEntity.onlyIntern()) {
                    selectedType = 1;//只有实习
                    allWorkTagLayout.setVisibility(View.GONE);
                    PracticeEntity practiceList = summaryEntity.pagePractices;
                    partTimeListView.setVisibility(View.VISIBLE);
                    PracticeAdapter practiceAdapter = new PracticeAdapter(context);
                    practiceAdapter.setmHideLogoFlag(true);
                    partTimeListView.setAdapter(practiceAdapter);
                    practiceAdapter.setPracticesModeList(practiceList.getResults());
                    if (practiceList.getTotalPageNum() > 1) {
                        showAllView.setVisibility(View.VISIBLE);
                    } else {
                        showAllView.setVisibility(View.GONE);
                    }
                    partTimeListView.setOnItemClickListener((parent, view, position, id) -> onPracticeItemClick(practiceList, parent, view, position, id));
                }
                // With both kinds present, the part-time list is shown first with its title
                // highlighted. The practice adapter gets its data only when the internship title
                // is tapped.
                if (summaryEntity.havePartJobAndIntern()) {
                    selectedType = 2;//兼职实习都有
                    allWorkTagLayout.setVisibility(View.VISIBLE);
                    partTimeListView.setVisibility(View.VISIBLE);
                    CompanyWorkListEntity workList = summaryEntity.pagePartJobs;
                    PracticeEntity practiceList = summaryEntity.pagePractices;
                    PartJobAdapter partJobAdapter = new PartJobAdapter(context, workList.getResults());
                    partJobAdapter.setFlag(1);
                    partTimeListView.setAdapter(partJobAdapter);
                    partTimeListView.setOnItemClickListener((parent, view, position, id) -> onPartJobItemTapped(workList, parent, view, position, id));
                    PracticeAdapter practiceAdapter = new PracticeAdapter(context);
                    practiceAdapter.setmHideLogoFlag(true);
                    setTabSelected(true);
                    jobTitleView.setOnClickListener(v -> showPartJobList(workList, partJobAdapter, v));
                    internTitleView.setOnClickListener(v -> showPracticeList(practiceList, practiceAdapter, v));
                    // The initial show-all state follows the part-time page count, since that list
                    // is the one shown first.
                    if (workList.getTotalPageNum() > 1) {
                        showAllView.setVisibility(View.VISIBLE);
                    } else {
                        showAllView.setVisibility(View.GONE);
                    }
                }
            }
            int areaId = summaryEntity.areaId;
            KVBean auth = summaryEntity.authenticated;
            String chager = summaryEntity.chargerName;
            if (summaryEntity.industry != null){
                 industryView.setText(summaryEntity.industry.getValue());
            }
            String location = summaryEntity.position;
            int townId = summaryEntity.townId;

        }
    }

    /**
     * Opens the job detail for the tapped row, passing the fragment's applySourceType along.
     */
    final void onPartJobItemClick(CompanyWorkListEntity workList, AdapterView<?> parent, View view, int position, long id) {
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", ((WorkEntity) workList.getResults().get(position)).getPartJobId()).withString("applySourceType",applySourceType).navigation(context);
    }

    /**
     * Internship detail takes only the practice id; no source type is passed.
     */
    final void onPracticeItemClick(PracticeEntity practiceList, AdapterView<?> adapterView, View v, int position, long id) {
        RouteBuilder.newInstance("/jobs/interdetail").withLong("practiceId", ((PracticesMode) practiceList.getResults().get(position)).getPracticeId()).navigation(context);
    }

    final void onPartJobItemTapped(CompanyWorkListEntity workList, AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", ((WorkEntity) workList.getResults().get(position)).getPartJobId()).withString("applySourceType",applySourceType).navigation(context);
    }

    /**
     * Reattaches the part-time adapter built in bindData and re-binds the click handler, since
     * switching tabs replaces both. A null workList hides "show all".
     */
    final void showPartJobList(CompanyWorkListEntity workList, PartJobAdapter partJobAdapter, View v) {
        if (workList != null && workList.getTotalPageNum() > 1) {
            showAllView.setVisibility(View.VISIBLE);
        } else {
            showAllView.setVisibility(View.GONE);
        }
        setTabSelected(true);
        partTimeListView.setAdapter(partJobAdapter);
        partTimeListView.setOnItemClickListener((parent, view, position, id) -> onPartJobItemSelected(workList, parent, view, position, id));
    }

    final void onPartJobItemSelected(CompanyWorkListEntity workList, AdapterView<?> parent, View view, int position, long id) {
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", ((WorkEntity) workList.getResults().get(position)).getPartJobId()).withString("applySourceType",applySourceType).navigation(context);
    }

    /**
     * Each switch re-sets the practice data on the shared adapter before the rows are shown. The
     * null check covers only the page count; the results are read from practiceList either way.
     */
    final void showPracticeList(PracticeEntity practiceList, PracticeAdapter practiceAdapter, View v) {
        if (practiceList != null && practiceList.getTotalPageNum() > 1) {
            showAllView.setVisibility(View.VISIBLE);
        } else {
            showAllView.setVisibility(View.GONE);
        }
        setTabSelected(false);
        partTimeListView.setAdapter(practiceAdapter);
        practiceAdapter.setPracticesModeList(practiceList.getResults());
        partTimeListView.setOnItemClickListener((parent, view, position, id) -> onPracticeItemSelected(practiceList, parent, view, position, id));
    }

    final void onPracticeItemSelected(PracticeEntity practiceList, AdapterView<?> parent, View view, int position, long id) {
        RouteBuilder.newInstance("/jobs/interdetail").withLong("practiceId", ((PracticesMode) practiceList.getResults().get(position)).getPracticeId()).navigation(context);
    }

    /**
     * true highlights the part-time title (white text, selected) and dims the internship title,
     * false does the reverse, so exactly one title is selected at a time.
     */
    private void setTabSelected(boolean fixPartJob) {
        if (fixPartJob) {
            jobTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            internTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_9c9c9c));
        } else {
            jobTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_9c9c9c));
            internTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        jobTitleView.setSelected(fixPartJob);
        internTitleView.setSelected(!fixPartJob);
    }

    /**
     * The activity's ScrollableLayout uses this view to decide whether the inner content can
     * scroll before the header moves.
     */
    @Override
    public View getScrollableView() {
        return rootView;
    }

}
