/*
 * Shows one company's detail page: header fields, a horizontal strip with an optional video and
 * images, a row of single-choice category tags, and a vertical list that holds either part-time
 * jobs or internship listings. initView wires the views and then asks the presenter for page 1
 * with category 0. Each response arrives in updateJobList, which fills the header, builds the tags
 * once, and either replaces or extends the list depending on page. The showPartJobs flag decides
 * which backing list and adapter a response feeds, and page grows each time the nested scroll view
 * reaches its bottom. Sharing goes through a popup whose callbacks send a WeChat mini program or
 * call the presenter's image sharing.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.component.FullyLinearLayoutManager;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.QtsExpandableTextView;
import com.obdatix.common.contract.AppBarStateChangeListener;
import com.obdatix.common.share.SharePopupWindow;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.ImageAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PartJobAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter3;
import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailView;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.ImageEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanyDetailPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

/*
 * 名企index
 * PackageName:com.obdatix.customer.jobs.famouscompany.ui
 */
@Route(path = "/jobs/famous_company_index")
public class FamousCompanyIndexActivity extends AbsBackActivity<CompanyDetailPresenter> implements SharePopupWindow.CallBack, CompanyDetailView {

    private ImageView bgImage;
    private RecyclerView practiceRecycler;
    /**
     * Rebuilt on every response, with the video entry first when there is one, then the parsed
     * image list.
     */
    private List<ImageEntity> images = new ArrayList<>();
    private LinearLayout imageContainer;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private TextView nameText;
    private TextView brightSpotText;
    private QtsExpandableTextView descText;
    private ImageView logoImage;
    private CompanyDetailEntity companyDetail;
    private ImageView backButton;
    private ImageView shareButton;
    private CoordinatorLayout rootLayout;
    private SharePopupWindow sharePopup;
    private Context context;
    private PracticeAdapter3 practiceAdapter;
    private ImageAdapter imageAdapter;
    /**
     * Taken from the first response that has tabs or practices, and used to map a tag position to
     * a category id; the extra internship tag is not in this list.
     */
    private List<CompanyDetailEntity.FamousTab> classifyTabs = new ArrayList<>();
    /**
     * Backing list of PracticeAdapter3; showPracticeAdapter wraps a new adapter around this same
     * list.
     */
    private List<CompanyDetailEntity.Results> practiceResults = new ArrayList<>();
    private TagAdapter tagAdapter;
    private TagFlowLayout tagLayout;
    private LoadMoreRecyclerView jobRecycler;
    private PartJobAdapter partJobAdapter;
    private NestedScrollView scrollView;
    /**
     * 1-based page number; reset to 1 on a tag click and incremented when the scroll view hits
     * bottom.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Replaced by the "startCompanyId" intent extra in readIntentExtras before the first request
     * is sent.
     */
    private String companyId = "4";
    private QtsEmptyView emptyView;
    /**
     * Makes setTags run once, so later pages and category responses keep the same tag row and
     * selection.
     */
    private boolean firstLoad = true;
    /**
     * True means responses feed partJobs and partJobAdapter; false means they feed practiceResults
     * and practiceAdapter.
     */
    private boolean showPartJobs = true;
    /**
     * Recomputed from each response in updateEmptyState; when true, setTags adds an internship tag
     * at the end.
     */
    private boolean hasPractice = false;
    /**
     * Shared with partJobAdapter, so clearing or adding here and then notifying the list refreshes
     * what is shown.
     */
    List<CompanyDetailEntity.PartJobResult> partJobs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_company_index;
    }

    @Override
    protected void initView() {
        context = this;
        // Must run before requestJobList, because the first request sends companyId.
        readIntentExtras();
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        practiceRecycler = (RecyclerView) findViewById(R.id.vp_company_info);
        imageContainer = (LinearLayout) findViewById(R.id.ll_company_info);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        titleView = (TextView) findViewById(R.id.work_title);
        nameText = (TextView) findViewById(R.id.tv_company_name);
        brightSpotText = (TextView) findViewById(R.id.tv_company_bright);
        descText = (QtsExpandableTextView) findViewById(R.id.expand_text_view);
        logoImage = (ImageView) findViewById(R.id.iv_company_logo);
        backButton = (ImageView) findViewById(R.id.perfect_back);
        shareButton = (ImageView) findViewById(R.id.perfect_share);
        rootLayout = (CoordinatorLayout) findViewById(R.id.lay_root);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_job_type);
        jobRecycler = (LoadMoreRecyclerView) findViewById(R.id.rv_jobs);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll);
        emptyView = (QtsEmptyView) findViewById(R.id.empty_view);
        titleView.setText("名企详情");
        // Listeners set here use presenter only when they fire, so it is enough that
        // requestJobList creates the presenter right after.
        initRecyclerViews();
        bindListeners();
        requestJobList();
    }

    private void readIntentExtras() {
        companyId = getIntent().getStringExtra("startCompanyId");
    }

    // 获取工作列表
    private void requestJobList() {
        // The presenter is created here, so the tag, scroll and share handlers only work once this
        // has run.
        presenter = new CompanyDetailPresenterImpl(this);
        // Sends 0 as the category id, the same value the scroll listener sends when no category
        // tag is active.
        presenter.getJobList(companyId, page, pageSize, 0);
    }

    private void initRecyclerViews() {
        // jobType tags
        tagLayout.setMaxSelectCount(1);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (tagAdapter != null) {
                    // A new category starts at page 1, so updateJobList replaces the list instead
                    // of appending to it.
                    page = 1;
                    // set selected
                    for (int i = 0; i < tagAdapter.getCount(); i++) {
                        if (i != position) {
                            ((TagView) tagLayout.getChildAt(i)).setChecked(false);
                        } else {
                            ((TagView) tagLayout.getChildAt(i)).setChecked(true);
                        }
                    }
                    // load data; the extra last tag shows internships
                    if (companyDetail.getClassifyTab() == null || position == companyDetail.getClassifyTab().size()) {
                        showPartJobs = false;
                        showPracticeAdapter();
                    }else {
                        showPartJobs =true;
                        jobRecycler.setAdapter(partJobAdapter);
                        // The position indexes classifyTabs directly, which lines up because the
                        // category tags come first in setTags.
                        presenter.getJobList(companyId, page, pageSize,(int) classifyTabs.get(position).getId());
                    }
                }
                return false;
            }
        });
        // company images and video, horizontal
        practiceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom is reached when scrollY equals content height minus viewport height; for
                // example, content 3000 and viewport 1800 fire at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The load-more flag is set by updateJobList only after a full page of 20
                    // arrived.
                    if (jobRecycler.getLoadMore()) {
                        page++;
                        // Reuses the selected tag's category id while part jobs are shown;
                        // otherwise it sends 0, as the first request does.
                        presenter.getJobList(companyId, page, pageSize, showPartJobs && !tagLayout.getSelectedList().isEmpty()
                                ? (int) classifyTabs.get(tagLayout.getSelectedList().iterator().next()).getId() : 0);
                    }
                }
            }
        });
        // The list scrolls inside the outer NestedScrollView, which is why paging is driven by the
        // scroll view's listener.
        jobRecycler.setNestedScrollingEnabled(false);
        jobRecycler.setFocusableInTouchMode(false);
        // Kept off until a response returns a full page.
        jobRecycler.setLoadMore(false);
        jobRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        partJobAdapter = new PartJobAdapter(partJobs);
        jobRecycler.setAdapter(partJobAdapter);
        jobRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    private void showPracticeAdapter(){
        // A new adapter is built on each call, around the shared practiceResults list.
        practiceAdapter = new PracticeAdapter3(practiceResults);
        jobRecycler.setAdapter(practiceAdapter);
        jobRecycler.notifyDataSetChanged();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopup(view);
            }
        });

        // Collapsed shows the title with dark icons and idle hides it with white icons; any other
        // state keeps the current look.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (State.COLLAPSED == state) {
                    titleView.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    shareButton.setImageResource(R.drawable.share_dark);
                } else if (State.IDLE == state) {
                    titleView.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.back_white);
                    shareButton.setImageResource(R.drawable.share_white);
                }
            }
        });
    }

    /**
     * Builds the tag list from the category tabs, plus an internship tag when hasPractice is set,
     * and preselects the first tag.
     */
    public void setTags() {
        List<CompanyDetailEntity.FamousTab> tabs = new ArrayList<>();
        if (companyDetail.getClassifyTab() != null) {
            tabs.addAll(companyDetail.getClassifyTab());
        }
        if (hasPractice) {
            // When there are practices but no categories, the only tag is internships, so the list
            // switches to the practice adapter right away.
            if(CollectionUtil.isEmpty(companyDetail.getClassifyTab())){
                showPartJobs = false;
                showPracticeAdapter();
            }
            CompanyDetailEntity.FamousTab famousTab = new CompanyDetailEntity.FamousTab();
            famousTab.setName("在招实习");
            // This id is never sent to the presenter, because a click on the last position takes
            // the internship branch.
            famousTab.setId(Integer.MAX_VALUE);
            tabs.add(famousTab);
        }
        tagAdapter = new TagAdapter<CompanyDetailEntity.FamousTab>(tabs) {
            @Override
            public View getView(FlowLayout parent, int position, CompanyDetailEntity.FamousTab famousTab) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_famous_tag, parent, false);
                TextView textView = (TextView) rowView.findViewById(R.id.tv_choose_item);
                textView.setText(getItem(position).getName());
                return rowView;
            }
        };

        tagLayout.setAdapter(tagAdapter);
        // Preselects index 0, matching the list the first request loaded.
        tagAdapter.setSelectedList(0);
    }

    private void updateEmptyState(CompanyDetailEntity companyDetailEntity) {
        // Reads the stored companyDetail, which updateJobList sets to this same argument just
        // before the call.
        if (companyDetail.getPagePractices() != null && !CollectionUtil.isEmpty(companyDetail.getPagePractices().getResults())) {
            hasPractice = true;
        } else {
            hasPractice = false;
        }
        // The list is shown when there is any category or any practice; otherwise the empty view
        // replaces it.
        if (!CollectionUtil.isEmpty(companyDetailEntity.getClassifyTab()) || hasPractice) {
            emptyView.setVisibility(View.GONE);
            jobRecycler.setVisibility(View.VISIBLE);
            if (firstLoad) {
                firstLoad = false;
                classifyTabs = companyDetailEntity.getClassifyTab();
                setTags();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.icon_cant_find_anything);
            jobRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateJobList(CompanyDetailEntity companyDetailEntity) {
        // Kept for the tag click handler, the share popup and the mini-program share.
        companyDetail = companyDetailEntity;
        if (companyDetail != null) {
            //实习推荐
            if (companyDetail.getPagePractices() != null && page == 1) {
                // The practice list is refilled from every first-page response that carries practices.
                practiceResults.clear();
                practiceResults.addAll(companyDetail.getPagePractices().getResults());
            }
            ImageLoaderHolder.getLoader().displayImage(bgImage, companyDetailEntity.getBg());
            nameText.setText(companyDetailEntity.getName());
            brightSpotText.setText(companyDetailEntity.getBrightSpot());
            descText.setText(companyDetailEntity.getCompanyDesc());
            ImageLoaderHolder.getLoader().displayCircleImage(logoImage, companyDetailEntity.getLogo());

            // Must run before the list update below, because it may call setTags, which can set
            // showPartJobs to false and swap the adapter.
            updateEmptyState(companyDetailEntity);

            images.clear();
            // A video entry needs both a cover and a URL; the company name goes into type and the
            // cover into status.
            if (!TextUtils.isEmpty(companyDetailEntity.getVideoBg()) && !TextUtils.isEmpty(companyDetailEntity.getVideoUrl())) {
                ImageEntity videoEntity = new ImageEntity();
                videoEntity.setUrl(companyDetailEntity.getVideoUrl());
                videoEntity.setVideo(true);
                videoEntity.setType(companyDetailEntity.getName());
                videoEntity.setStatus(companyDetailEntity.getVideoBg());
                images.add(videoEntity);
            }
            Gson gson = new Gson();
            // getImageList is a JSON string; Gson returns null for null or empty input, which the
            // check below skips.
            List<ImageEntity> imageList = gson.fromJson(companyDetailEntity.getImageList(), new TypeToken<List<ImageEntity>>() {
            }.getType());
            if (imageList != null) {
                images.addAll(imageList);
            }
            // The strip is hidden when there is neither a video nor any image.
            if (!CollectionUtil.isEmpty(images)) {
                imageContainer.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(context, images);
                practiceRecycler.setAdapter(imageAdapter);
            } else {
                imageContainer.setVisibility(View.GONE);
            }

            // Picks part-job or practice results from this response, matching the adapter that
            // showPartJobs selects.
            List practices = new ArrayList<>();
            if (showPartJobs) {
                if (companyDetail.getPagePartJobs() != null) {
                    practices = companyDetail.getPagePartJobs().getResults();
                }
            }else {
                if (companyDetail.getPagePractices() != null) {
                    practices = companyDetail.getPagePractices().getResults();
                }
            }
            int results = 0;
            if (!CollectionUtil.isEmpty(practices)) {
                results = practices.size();
            }
            // A short page ends paging. Example: 20 results enable load more, while 12 or an empty
            // list turn it off.
            if (results < pageSize) {
                jobRecycler.setLoadMore(false);
            } else {
                jobRecycler.setLoadMore(true);
            }

            // Page 1 replaces the current list; a later page is appended with per-item insert
            // notifications.
            if (page == 1) {
                if (showPartJobs) {
                    partJobs.clear();
                    partJobs.addAll(practices);
                }else {
                    practiceResults.clear();
                    practiceResults.addAll(practices);
                }
                jobRecycler.notifyDataSetChanged();
            } else {
                // The insert position is the size before appending; example: 20 held and 20 new
                // gives positions 20 to 39.
                int startIndex;
                if (showPartJobs) {
                    startIndex = partJobs.size();
                }else {
                    startIndex = practiceResults.size();
                }
                if (showPartJobs) {
                    partJobs.addAll(practices);
                }else {
                    practiceResults.addAll(practices);
                }

                for (int i = 0; i < results; i++) {
                    if (showPartJobs) {
                        partJobAdapter.notifyItemInserted(startIndex + i);
                    } else {
                        practiceAdapter.notifyItemInserted(startIndex + i);
                    }
                }
            }
        }
    }

    private void showSharePopup(View anchor) {
        // The popup is created once and reused, with this activity as its callback.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
            sharePopup.setCallBack(this);
        }
        // Needs a loaded companyDetail; while the popup is showing, repeated clicks do nothing.
        if (!sharePopup.isShowing() && companyDetail != null) {
            // Hands the company id, the mini-program page path and the company itself to the
            // presenter while the popup opens.
            presenter.getMiniUrl("cPID=" + companyDetail.getId(), "pages/famouseDetails/index", 90, companyDetail);
            sharePopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void clickWechat() {
        // The WeChat option shares and then closes the popup.
        shareMiniProgram();
        closeSharePopupWindow();
    }

    @Override
    public void closeSharePopupWindow() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }


    private void shareMiniProgram() {
        if (companyDetail != null) {
            UMMin umMinProgram;

            // The company id is appended as the id query parameter of the mini-program page.
            umMinProgram = new UMMin("pages/famouseDetails/index?id=" + companyDetail.getId());
            umMinProgram.setThumb(new UMImage(this, companyDetail.getLogo()));
            umMinProgram.setTitle("[" + companyDetail.getName() + "]名企招聘，高薪靠谱");
            umMinProgram.setPath("pages/famouseDetails/index?id=" + companyDetail.getId());
            umMinProgram.setUserName("YOUR_MINI_PROGRAM_ID");

            // All four share callbacks are empty, so the share result is not acted on here.
            new ShareAction(this).withMedia(umMinProgram)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .share();
        }
    }

    @Override
    public void clickCircle() {
        // The other platforms go through the presenter's image share, and these handlers leave the
        // popup open.
        presenter.shareWithImage(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void clickQQ() {
        presenter.shareWithImage(SHARE_MEDIA.QQ);
    }

    @Override
    public void clickQZone() {
        presenter.shareWithImage(SHARE_MEDIA.QZONE);
    }

    @Override
    public void clickSina() {
        presenter.shareWithImage(SHARE_MEDIA.SINA);
    }
}
