/*
 * Shows one featured company's profile page. The presenter is asked for detail data using the id
 * from the launching intent, and setDetailData fills the header, image strip, welfare tags and
 * optional evaluation card, then the first page of jobs. Jobs sit in a draggable bottom sheet
 * whose list pages through onLoadMore and setJobList, using pageIndex and loadingJobs. Job rows
 * are exposure-tracked through exposureMap, which the adapter receives and the handler scans on
 * list scroll, sheet state change, resume and each job load. onPause clears the shown flags so
 * visible rows report again, and the evaluation card reports its own exposure and click events.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdatix.common.component.DragFrameLayout;
import com.obdatix.common.component.GlideRoundTransform;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.QtsExpandableTextView;
import com.obdatix.common.component.ScrollViewWithListener;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.FamousCompanyJobAdapter;
import com.obdatix.customer.jobs.famouscompany.component.BottomRecyclerView;
import com.obdatix.customer.jobs.famouscompany.contract.FamousCompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.entity.DetailAndJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousJobList;
import com.obdatix.customer.jobs.famouscompany.presenter.FamousCompanyDetailPresenter;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreview;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.lynxz.zzplayerlibrary.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered under a router path; initView expects a famousCompanyId string in the launch intent's
 * extras.
 */
@Route(path = "/jobs/famous_company_detail_new")
public class FamousCompanyDetailNewActivity extends AbsBackActivity<FamousCompanyDetailContract.Presenter> implements LoadMoreRecyclerView.OnLoadMoreListener, FamousCompanyDetailContract.View2 {
    /**
     * Message code for an exposure pass; checkExposure and the list scroll listener post it, and
     * resetExposure removes pending ones.
     */
    public static final int EXPOSURE_MSG_WHAT = 1000;
    private Context context;
    private FrameLayout rootView;
    private ScrollViewWithListener scrollView;
    private ImageView logoView;
    private TextView nameView;
    private TextView tipView;
    private HorizontalScrollView companyImageScroll;
    private LinearLayout companyImageContainer;
    private QtsExpandableTextView contentView;
    private TextView welfareTitle;
    private TagFlowLayout welfareTags;
    private TagFlowLayout evaluationTags;
    private TagAdapter<String> welfareAdapter;
    private TagAdapter<String> evaluationAdapter;
    private LinearLayout bottomActionLayout;
    private BottomRecyclerView jobListRecycler;
    private DragFrameLayout bottomSheetLayout;
    private FamousCompanyJobAdapter jobAdapter;
    private TextView jobCountView;
    private FamousDetailEntity detailEntity;
    private String companyId;
    private boolean hasVideo;
    /**
     * Set false after the first pre-draw pass sizes the bottom sheet, so the sizing runs once even
     * though the listener stays registered for every frame.
     */
    private boolean firstDraw = true;
    /**
     * Backing list shared with jobAdapter; setJobList replaces its contents on page 1 and appends
     * on later pages.
     */
    List<RecommendWorkEntity> jobs = new ArrayList<>();
    /**
     * Page of jobs last requested. It starts at 1 because the first page arrives with the detail
     * response, and onLoadMore increments it before asking for the next.
     */
    private int pageIndex = 1;
    /**
     * True while a job page is pending. It starts true so no exposure pass or load-more runs
     * before the first job list arrives; setJobList clears it.
     */
    private boolean loadingJobs = true;
    private LinearLayout evaluationLayout;
    /**
     * Latches the evaluation exposure so it reports once per scroll past the threshold, not on
     * every scroll event.
     */
    private boolean scrollTriggered = false;
    private ImageView evalCover;
    private FrameLayout evalLayout;
    private ImageView evalPlayIcon;
    private TextView evalTitle;
    private TextView usefulCountView;
    private TextView evalContentView;
    private FrameLayout evalMoreLayout;
    private View bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_company_detail_new;
    }

    @Override
    protected void initView() {
        context = this;
        presenter = new FamousCompanyDetailPresenter(this);
        setTitle("名企详情");
        rootView = findViewById(R.id.rootView);
        scrollView = findViewById(R.id.sl_root);
        logoView = findViewById(R.id.iv_company_logo);
        nameView = findViewById(R.id.tv_company_name);
        tipView = findViewById(R.id.tv_company_tip);
        companyImageScroll = findViewById(R.id.sl_company_image);
        companyImageContainer = findViewById(R.id.ll_company_image);
        contentView = findViewById(R.id.tv_company_content);
        welfareTitle = findViewById(R.id.tv_welfare);
        welfareTags = findViewById(R.id.tag_welfare);
        evaluationTags = findViewById(R.id.tag_evaluation);
        bottomActionLayout = findViewById(R.id.ll_bottom_action);
        bottomSheetLayout = findViewById(R.id.fl_bottom);
        jobListRecycler = findViewById(R.id.rv_job_list);
        bottomView = findViewById(R.id.view_bottom);
        // Id of the company to load; onLoadMore reuses it for every later job page.
        companyId = getIntent().getExtras().getString("famousCompanyId");
        evalCover = findViewById(R.id.iv_evua_top);
        evalLayout = findViewById(R.id.fl_eval);
        evalPlayIcon = findViewById(R.id.iv_evul_player);
        evalTitle = findViewById(R.id.tv_evua_title);
        usefulCountView = findViewById(R.id.tv_useful_count);
        evalContentView = findViewById(R.id.tv_eval_content);
        evalMoreLayout = findViewById(R.id.fl_eval_more);
        // Starts the detail request; the result comes back through setDetailData, which calls
        // bindDetail and setJobList.
        presenter.getDetailData(companyId);
        jobCountView = findViewById(R.id.tv_job_count);
        evaluationLayout = findViewById(R.id.ll_evaluation);
        initListeners();
    }

    private void initListeners() {
        scrollView.setOnScrollListener(new ScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Counted only while the evaluation card is shown, which showEvaluation sets only
                // after detailEntity is bound, so the detailEntity call below has data.
                if(evaluationLayout.getVisibility() == View.VISIBLE){
                    // Example: at density 3, 156dp is 468px. Scrolling to 470px reports once,
                    // dropping back to 400px re-arms the latch, and crossing again reports again.
                    if(y>DensityUtils.dp2px(context,156)){
                        if(!scrollTriggered){
                            scrollTriggered = true;
                            trackEvaluationExposure(detailEntity.getCompanyFamousBrandId());
                        }

                    }else{
                        scrollTriggered = false;
                    }
                }
            }
        });
        jobListRecycler.setOnLoadMoreListener(this);
        // The list tells the sheet whether to intercept touches, so a drag is handled either by
        // the sheet or by the list scroll.
        jobListRecycler.addNeedIntercepectListener(new BottomRecyclerView.NeedInterceptListener() {
            @Override
            public void needIntercepect(boolean intercept) {
                bottomSheetLayout.setIncepter(intercept);
            }
        });
        jobAdapter = new FamousCompanyJobAdapter(jobs);
        // The adapter gets the same map the handler scans, so entries recorded through the adapter
        // become visible to exposure passes.
        jobAdapter.setComputerMap(exposureMap);
        jobListRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        jobListRecycler.setAdapter(jobAdapter);
        jobListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start and end of a fling, triggers a pass
                // over tracked rows.
                exposureHandler.sendEmptyMessage(EXPOSURE_MSG_WHAT);
            }
        });

        // Runs before each draw. The root height is only known once layout is done, so the sheet
        // is sized here rather than in initView.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (firstDraw) {
                    // Example: a 2000px root gives an 1800px sheet. At density 3, 200dp is 600px,
                    // so the bottom margin is -1200px and only the top 600px of the sheet shows
                    // above the bottom edge.
                    int height = (int) (rootView.getHeight() * 0.9);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    params.bottomMargin = -(height - DensityUtils.dp2px(context, 200));
                    params.gravity = Gravity.BOTTOM;
                    bottomSheetLayout.setFirstBottomMargin(-(height - DensityUtils.dp2px(context, 200)));
                    bottomSheetLayout.setLayoutParams(params);
                    bottomSheetLayout.setBottomRv(jobListRecycler);
                    bottomSheetLayout.addBottomSheetCallback(new DragFrameLayout.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(int newState) {
                            // States 0 and 1 both re-check exposure, since moving the sheet
                            // changes which rows are on screen.
                            if (newState == 0) {
                                checkExposure();
                            }
                            if (newState == 1) {
                                checkExposure();
                            }
                        }
                    });
                    firstDraw = false;
                }

                // Returning true lets every frame draw; the listener is never removed, so
                // firstDraw keeps it from resizing the sheet again.
                return true;
            }
        });
    }


    private void showEvaluation() {
        // An evaluation id of 0 hides the card and shows the bottom spacer view instead.
        if (detailEntity.getEnterprisesEvaluationId() != 0) {
            bottomView.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);


            // Without an avatar URL the whole cover frame is hidden, so the play icon and click
            // handler set below have no visible target.
            if (!TextUtils.isEmpty(detailEntity.getAvatarUrl())) {
                // Rounds by 8dp, with setExceptCorner choosing which corners the rounding applies
                // to.
                GlideRoundTransform roundTransform = new GlideRoundTransform(this, DensityUtil.dip2px(this, 8.0F));
                roundTransform.setExceptCorner(false, false, true, true);
                RequestOptions requestOptions = new RequestOptions().transform(roundTransform);
                Glide.with(this)
                        .asBitmap()
                        .load(detailEntity.getAvatarUrl())
                        .apply(requestOptions)
                        .into(evalCover);
            }else{
                evalLayout.setVisibility(View.GONE);
            }
            // Single-entry list so the cover can be previewed full screen when there is no video.
            final List<String> images = new ArrayList<>();
            images.add(detailEntity.getAvatarUrl());

            if (hasVideoUrl(detailEntity.getVideoUrl())) {
                evalPlayIcon.setVisibility(View.VISIBLE);
            } else {
                evalPlayIcon.setVisibility(View.GONE);
            }

            // A cover with a video URL opens the video screen; otherwise it previews the cover
            // image from the list above.
            evalCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTrackAgent.onClick(v);
                    if (!hasVideoUrl(detailEntity.getVideoUrl())) {
                        ImagePreview.with(FamousCompanyDetailNewActivity.this)
                                .isShowSave(false)
                                .images(images)
                                .index(0)
                                .show(evalCover);
                    }else{
                        RouteBuilder.newInstance("/jobs/famous_company_video")
                                .withString(VideoActivity.EXTRA_VIDEO_URL,detailEntity.getVideoUrl())
                                .navigation();
                    }
                }
            });
            evalTitle.setText(detailEntity.getTitle());
            // The count is concatenated with a fixed suffix, so 12 becomes "12有用".
            usefulCountView.setText(detailEntity.getPointRatioNumber()+"有用");
            if(TextUtils.isEmpty(detailEntity.getShareDescription())){
                evalContentView.setVisibility(View.GONE);
            }else{
                // The description is HTML and is rendered through Html.fromHtml, so its markup
                // shows as styled text.
                evalContentView.setText(Html.fromHtml(detailEntity.getShareDescription()));
                evalContentView.setVisibility(View.VISIBLE);
            }

            evalMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTrackAgent.onClick(v);
                    // Opens the evaluation page in the web screen with the evaluation id as the id
                    // query parameter, then records the click.
                    WebRouter.routeToBaseWebActivity(FamousCompanyDetailNewActivity.this,UrlConstants.EVALUATION_DETAIL_URL+"?id="+detailEntity.getEnterprisesEvaluationId());
                    trackEvaluationClick(detailEntity.getCompanyFamousBrandId());
                }
            });

            List<String> labels = detailEntity.getLabels();
            // Tags are set only when the list is non-empty; otherwise the flow layout keeps no
            // adapter.
            if(!CollectionUtil.isEmpty(labels)){
                evaluationAdapter = new TagAdapter<String>(labels) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        View view = LayoutInflater.from(context).inflate(R.layout.tv_welfare_tag, parent, false);
                        TextView tv = view.findViewById(R.id.tv_choose_item);
                        // Evaluation tags reuse the welfare tag layout but are restyled with grey
                        // text and an outline drawable built from 1dp and 4dp sizes.
                        tv.setTextColor(Color.parseColor("#6c6c6c"));
                        tv.setBackground(DrawableUtils.setBackGroundWithoutFill(
                                DensityUtils.dp2px(context, 1),
                                DensityUtils.dp2px(context, 4),
                                Color.parseColor("#CCCCCC")));
                        tv.setText(getItem(position));
                        return view;
                    }
                };
                evaluationTags.setAdapter(evaluationAdapter);
            }
        }else{
            bottomView.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.GONE);
        }

    }

    private boolean hasVideoUrl(String url) {
        return !TextUtils.isEmpty(url);
    }

    // welfare
    private void showWelfare() {
        // Copies the entity's list into a fresh one before handing it to the tag adapter.
        List<String> welfare = new ArrayList<>();
        welfare.addAll(detailEntity.getBrandWelfareList());
        // An empty list hides only the title; the tag layout is left without an adapter.
        if (CollectionUtil.isEmpty(welfare)) {
            welfareTitle.setVisibility(View.GONE);
        } else {
            welfareTitle.setVisibility(View.VISIBLE);
            welfareAdapter = new TagAdapter<String>(welfare) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(context).inflate(R.layout.tv_welfare_tag, parent, false);
                    TextView tv = view.findViewById(R.id.tv_choose_item);
                    tv.setText(getItem(position));
                    return view;
                }
            };
            welfareTags.setAdapter(welfareAdapter);
        }

    }

    // image
    private void showCompanyImages() {
        final List<String> images = new ArrayList<>();
        // A video cover, when present, goes first in the strip and sets hasVideo, which
        // onImageClick uses to treat position 0 as the video.
        if (!TextUtils.isEmpty(detailEntity.getVideoImage())) {
            images.add(detailEntity.getVideoImage());
            hasVideo = true;
        }
        images.addAll(detailEntity.getImageStringList());
        if (images.size() > 0) {
            companyImageScroll.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                String image = images.get(i);
                final View v = LayoutInflater.from(context).inflate(R.layout.banner_images, null);
                ImageView imageView = v.findViewById(R.id.iv_home_image);
                ImageView player = v.findViewById(R.id.iv_player);
                ImageLoaderHolder.getLoader().displayRoundCornersImage(imageView, image, 16, 0);
                // A single image spans the screen width minus 32dp at a 22:12 ratio. Example at
                // 1080px and density 3: the width is 984px and the height is 984*12/22, truncated
                // to 536px.
                if (images.size() == 1) {
                    int width = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 32);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / (22.0 / 12.0)));
                    params.setMargins(DensityUtils.dp2px(context, 16), 0, 0, 0);
                    v.setLayoutParams(params);
                } else {
                    // With several images each card is 220 by 120dp, placed 16dp from the left
                    // edge for the first and with 8dp gaps after it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 220), DensityUtils.dp2px(context, 120));
                    if(i==0){
                        params.setMargins(DensityUtils.dp2px(context, 16), 0, 0, 0);
                    }else{
                        params.setMargins(DensityUtils.dp2px(context, 8), 0, 0, 0);
                    }
                    v.setLayoutParams(params);
                }
                if (i == 0 && hasVideo) {
                    player.setVisibility(View.VISIBLE);
                } else {
                    player.setVisibility(View.GONE);
                }
                final int position = i;
                // position is copied to a final local so each listener keeps its own index.
                v.setOnClickListener(clicked -> onImageClick(position, images, v, clicked));

                // Views are appended without clearing the container, so each bindDetail call adds
                // to what is already there.
                companyImageContainer.addView(v);
            }
        } else {
            companyImageScroll.setVisibility(View.GONE);
        }

    }

    final void onImageClick(int i, List<String> images, View view, View clickedView) {
        // Position 0 with a video opens the video screen with the entity's video instead of the
        // image preview.
        if (i == 0 && hasVideo) {
            RouteBuilder.newInstance("/jobs/famous_company_video")
                    .withString(VideoActivity.EXTRA_VIDEO_URL,detailEntity.getVideo())
                    .navigation();

        } else {
            // The preview excludes the video cover, so the index shifts down one. Example: for
            // images [cover, a, b], a tap at 2 previews [a, b] at index 1, showing b.
            int index = hasVideo?i-1:i;
            ImagePreview.with(FamousCompanyDetailNewActivity.this)
                    .isShowSave(false)
                    .images(hasVideo ? images.subList(1, images.size()) : images)
                    .index(index)
                    .show(view);
        }
    }

    @Override
    public void setDetailData(DetailAndJobsEntity detailAndJobs) {
        // A null response or null detail leaves the header as is; jobs are passed on only when the
        // first page has results.
        if (detailAndJobs != null) {
            if (detailAndJobs.getDetailEntity() != null) {
                bindDetail(detailAndJobs.getDetailEntity());
            }

            if (!CollectionUtil.isEmpty(detailAndJobs.getJobList().getResults())) {
                setJobList(detailAndJobs.getJobList());
            }
        }
    }

    /**
     * Stores the entity first because the show methods and later click and scroll listeners read
     * the field.
     */
    private void bindDetail(FamousDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        ImageLoaderHolder.getLoader().displayCircleImage(logoView, detailEntity.getLoginImage());
        nameView.setText(detailEntity.getBrandName());
        tipView.setText(detailEntity.getSmallBriefIntroduction());
        contentView.setText(detailEntity.getBriefIntroduction());
        contentView.setHintSymEnable(false);
        showCompanyImages();
        showWelfare();
        showEvaluation();
    }

    @Override
    public void setJobList(FamousJobList<RecommendWorkEntity> jobList) {
        // An empty page leaves the list unchanged; on page 1 it hides the whole sheet.
        if (!CollectionUtil.isEmpty(jobList.getResults())) {
            bottomSheetLayout.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                jobs.clear();
                jobs.addAll(jobList.getResults());
                jobAdapter.setOnTheCity(jobList.isOnTheCity());
                if(jobList.isOnTheCity()){
                    // The total count is shown only when the result is flagged isOnTheCity;
                    // otherwise just the label.
                    jobCountView.setText("在招兼职 " + jobList.getTotalCount());
                }else{
                    jobCountView.setText("在招兼职 ");
                }

                jobAdapter.notifyDataSetChanged();
            } else {
                jobs.addAll(jobList.getResults());
                jobAdapter.notifyDataSetChanged();
            }
            // Load-more stays on while fewer jobs are held than the total. Example: total 25, page
            // 1 with 20 keeps it on, and page 2 adding 5 reaches 25 and turns it off.
            if (jobList.getTotalCount() <= jobs.size()) {
                jobListRecycler.setLoadMore(false);
            } else {
                jobListRecycler.setLoadMore(true);
            }

        } else if (pageIndex == 1) {
            bottomSheetLayout.setVisibility(View.GONE);
        }
        // Cleared even for an empty page, so onLoadMore and exposure checks are unblocked.
        loadingJobs = false;

        // New rows may be on screen, so an exposure pass follows each load.
        checkExposure();
    }

    @Override
    public void setRefreshStop() {
        // Turns off further load-more triggers when the presenter stops a request; loadingJobs is
        // left as it is.
        jobListRecycler.setLoadMore(false);
    }

    @Override
    public void onLoadMore() {
        // The guard drops repeated load-more calls while a page is pending.
        if (!loadingJobs) {
            loadingJobs = true;
            pageIndex++;
            presenter.getJobsData(companyId, pageIndex);
        }
    }


    /**
     * Created with the no-argument constructor during field initialization on the main thread, so
     * it is bound to the main looper and every exposure pass runs on the UI thread.
     */
    private Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scans every tracked row. Each row reports only on the pass where it becomes visible,
            // because isShow holds its visibility from the previous pass.
            if (msg.what == EXPOSURE_MSG_WHAT && exposureMap != null && exposureMap.size() > 0) {
                for (Map.Entry<String, ViewAndDataEntity> entry : exposureMap.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        ViewAndDataEntity viewAndDataEntity = entry.getValue();
                        boolean isVisibility = DrawableUtils.isInScreen(viewAndDataEntity.view, context);
                        if (viewAndDataEntity.view == null) {
                            break;
                        }
                        Object viewTag = viewAndDataEntity.view.getTag();
                        // A row reports if its view has no tag or if the tag equals its map key; a
                        // row tagged with some other key is skipped.
                        if (viewTag == null && isVisibility && !viewAndDataEntity.isShow) {
                            EventStatisticsUtil.statisticNewEventActionP(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi, viewAndDataEntity.jumpEntity);
                            Log.d("BottomListViewHolder", "-->" + viewAndDataEntity.mPositionThi);
                        } else if (entry.getKey() != null && entry.getKey().equals(viewTag) && isVisibility && !viewAndDataEntity.isShow) {
                            EventStatisticsUtil.statisticNewEventActionP(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi, viewAndDataEntity.jumpEntity);
                            Log.d("BottomListViewHolder", "-->" + viewAndDataEntity.mPositionThi);
                        }

                        // Storing the current visibility means a row that scrolls away and back
                        // reports again.
                        viewAndDataEntity.isShow = isVisibility;
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen runs a pass, reporting rows that resetExposure marked unseen.
        checkExposure();
    }

    private void checkExposure() {
        // Skipped while a page is loading, so no pass runs before the first jobs arrive.
        if (exposureHandler != null && !loadingJobs) {
            exposureHandler.sendEmptyMessage(EXPOSURE_MSG_WHAT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears shown flags when leaving, so exposures count again on the next resume.
        resetExposure();
    }

    /**
     * Runs on the calling main thread, the same thread as the handler that reads the map, and
     * drops any queued exposure pass. Clearing isShow makes every item that is visible
     * after onResume report again.
     */
    private void resetExposure() {
        exposureHandler.removeMessages(EXPOSURE_MSG_WHAT);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (exposureMap != null && exposureMap.size() > 0) {
                    Set<Map.Entry<String, ViewAndDataEntity>> entrys = exposureMap.entrySet();
                    Iterator<Map.Entry<String, ViewAndDataEntity>> iterator = entrys.iterator();
                    while (iterator.hasNext()) {
                        ViewAndDataEntity v = iterator.next().getValue();
                        v.isShow = false;
                    }
                }
            }
        }).subscribe();
    }

    /**
     * Filled through the reference handed to the adapter in initListeners. As a ConcurrentHashMap,
     * its iterators do not throw if entries change while the handler or resetExposure walks it.
     */
    private Map<String, ViewAndDataEntity> exposureMap = new ConcurrentHashMap<>();

    private void trackEvaluationExposure(long companyFamousBrandId) {
        // Reports only once detail data has arrived; the brand id is passed in by the scroll
        // listener.
        if (detailEntity != null) {
            TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(2010L, 1001L);
            // The exposure and click reports build the same position string and differ only in the
            // final argument, 1 here and 2 for a click.
            EventStatisticsUtil.statisticNewEventAction(companyFamousBrandId, 12,
                    String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(1001L), 1);
        }
    }

    private void trackEvaluationClick(long companyFamousBrandId) {
        // Called only from the more-button click set in showEvaluation, so detail data is bound by
        // then.
        TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(2010L, 1001L);
        EventStatisticsUtil.statisticNewEventAction(companyFamousBrandId, 12,
                String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(1001L), 2);
    }

}
