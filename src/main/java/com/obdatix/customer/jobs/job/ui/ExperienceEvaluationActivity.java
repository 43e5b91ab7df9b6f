/*
 * Shows the detail page of one experience evaluation, chosen by the configId route extra. initView
 * asks the presenter for the page data and for recommended jobs. showData rebuilds a stack of
 * section adapters inside a single DelegateAdapter and switches the bottom bars by status. Taps on
 * the bottom bar either apply, share a WeChat mini program card, or open the address form,
 * depending on the label that status set. The page reloads when a login returns RESULT_OK or when
 * an ApplyAddressEvent asking for a refresh comes through QEventBus. The title bar fades from
 * transparent to white over the first 48dp of scrolling.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.ExperienceFirstAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceRecommendHeaderAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceRecommendJobAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceScoreAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceSecondAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceThirdAdapter;
import com.obdatix.customer.jobs.job.adapter.ExperienceTipAdapter;
import com.obdatix.customer.jobs.job.contract.ExperienceEvaluationContract;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.customer.jobs.job.presenter.ExperienceEvaluationPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qeventbus.QEventBus;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验测评 详细页面
 *
 */
@Route(name = "体验测评详细",path = "/jobs/experience_detail")
public class ExperienceEvaluationActivity extends AbsBackActivity<ExperienceEvaluationContract.Presenter> implements View.OnClickListener, ExperienceEvaluationContract.View, Consumer {

    /**
     * Key used both to read the id from the route bundle and to pass it on to AddressInfoActivity.
     */
    public static final String CONFIG_ID = "configId";

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * firstLayout and secondLayout are alternative bottom bars; updateStatusViews makes exactly
     * one of them visible for each status it handles.
     */
    private View firstLayout, secondLayout, randomLayout;
    private TextView applyButton;
    private TextView endButton;
    private ErrorFragment errorFragment;

    private ImageView backIcon;
    private UMShareAPI shareApi;
    private LinearLayout titleLayout;
    /**
     * Stays null until the first showData; click paths that use it check it first.
     */
    private ExperienceEvaluationEntity evaluationEntity;
    /**
     * Scroll distance, in pixels, over which the title background goes from fully transparent to
     * fully opaque.
     */
    private int titleHeight;
    private String configId;
    private ExperienceRecommendJobAdapter recommendJobAdapter;
    private ExperienceRecommendHeaderAdapter recommendHeaderAdapter;
    public final int defaultType = 1;
    /**
     * Running total of vertical scroll, summed from onScrolled deltas and never below 0.
     */
    private int scrollOffset = 0;
    /**
     * Set when a share starts so that onResume clears the loading dialog once, on return to this
     * page.
     */
    private boolean needDismissDialog = false;
    /**
     * Rebuilt from scratch on each showData; its order is the order of the sections on screen.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_evaluation;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rvExperience);
        // DelegateAdapter must be built on the same VirtualLayoutManager the RecyclerView uses, or
        // the sections are not laid out.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        firstLayout = findViewById(R.id.layFirst);
        secondLayout = findViewById(R.id.laySecond);
        randomLayout = findViewById(R.id.layRandom);
        titleLayout = findViewById(R.id.layTitle);
        backIcon = findViewById(R.id.ivBack);
        applyButton = findViewById(R.id.tvApply);
        endButton = findViewById(R.id.tvEnd);
        randomLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Falls back to null when the extra is missing.
            configId = RouteParamParser.parse(bundle, CONFIG_ID, null);
        }
        // An empty id only shows a toast; the requests below still go out with it.
        if (TextUtils.isEmpty(configId)) {
            ToastUtil.showShortStr("参数出错");
        }

        // The calls below use the inherited presenter field, so the presenter must be created
        // before them.
        new ExperienceEvaluationPresenter(this);
        // The first load passes true; reloads from the event bus and from the login result pass
        // false.
        presenter.getData(configId, true);
        presenter.getRecommendJob(configId);
        shareApi = UMShareAPI.get(this);

        titleHeight = DensityUtils.dp2px(this, 48);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scroll deltas of 100, then -150, sum to -50, and the clamp turns that
                // into 0, so the title is back to transparent at the top.
                scrollOffset += dy;
                scrollOffset = Math.max(scrollOffset, 0);

                // Worked case: titleHeight is 144px at 3x density. An offset of 72 gives a ratio
                // of 0.5, alpha 127 and still the white back icon. An offset of 200 gives 1.39,
                // clamped to 1, so alpha 255 and the dark icon.
                float ratio = scrollOffset * 1f / titleHeight;
                ratio = ratio > 1 ? 1 : ratio;

                // Uses the dark back icon only once the white title background is more than half
                // opaque.
                if (ratio > 0.5f) {
                    backIcon.setImageResource(R.drawable.back);
                } else {
                    backIcon.setImageResource(R.drawable.back_white);
                }
                titleLayout.setBackgroundColor(Color.argb((int) (255 * ratio), 255, 255, 255));
            }
        });

        // Events arrive through accept; onDestroy unregisters with the same simple-name tag.
        QEventBus.getEventBus().register(this, getClass().getSimpleName());
    }


    /**
     * Each section adapter gets the entity as it is at build time; rebuilding in showData is how
     * new data reaches them.
     */
    private void addFirstAdapter() {
        ExperienceFirstAdapter adapter1 = new ExperienceFirstAdapter(evaluationEntity);
        adapters.add(adapter1);
    }

    private void addSecondAdapter() {
        ExperienceSecondAdapter adapter2 = new ExperienceSecondAdapter(evaluationEntity);
        adapters.add(adapter2);
    }

    private void addThirdAdapter() {
        ExperienceThirdAdapter adapter3 = new ExperienceThirdAdapter(evaluationEntity);
        adapters.add(adapter3);
    }

    private void addScoreAdapter() {
        ExperienceScoreAdapter adapter4 = new ExperienceScoreAdapter(evaluationEntity);
        adapters.add(adapter4);
    }


    @Override
    public void onClick(View view) {
        // Records the click for tracking before acting on it.
        ClickTrackAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.tvApply) {
            //提交申请
            if (!LoginUtil.isLogout(this)) {
                // The action is chosen by the label updateStatusViews set: status 0 or an unknown
                // status applies, status 1 shares. Any other text does nothing.
                String text = applyButton.getText().toString().trim();
                if (text.equals("立即申请")) {
                    presenter.applyExperience(configId);
                } else if (text.equals("邀请好友助力")) {
                    // The share card needs the page path, so without it only a toast shows.
                    if (evaluationEntity == null || TextUtils.isEmpty(evaluationEntity.page)) {
                        ToastUtil.showShortStr("小程序路径错误");
                        return;
                    }
                    shareToWeixin();
                }
            } else {
                // Request code 1 is matched in onActivityResult, which reloads the page after a
                // successful login.
                RouteBuilder.newInstance("/me/login").navigation(this,1);
            }
        } else if (id == R.id.tvEnd) {
            //跳转到填写收货信息
            String text = endButton.getText().toString().trim();
            // Only the label set for status 2 opens the address form; the labels for statuses 3
            // and 4 ignore taps.
            if (text.equals("填写收货信息")) {
                // Passes the current address, receiver and mobile so the form opens filled in.
                Intent intent = new Intent(this, AddressInfoActivity.class);
                intent.putExtra(CONFIG_ID, configId);
                intent.putExtra("address", evaluationEntity.address);
                intent.putExtra("receiver", evaluationEntity.receiver);
                intent.putExtra("mobile", evaluationEntity.mobile);
                startActivity(intent);
            }
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.layRandom) {
            // Opening the job detail needs partJobId, so without it the tap is ignored.
            if (evaluationEntity == null || evaluationEntity.config == null || TextUtils.isEmpty(evaluationEntity.config.partJobId)) {
                return;
            }
            RouteBuilder.newInstance("/jobs/workdetail")
                    .withString("partJobId", evaluationEntity.config.partJobId)
                    .navigation(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after a share, when this page is back in front.
        if (needDismissDialog) {
            dismissLoadingDialog();
            needDismissDialog = false;
        }
    }


    /**
     * Shares a WeChat mini program card pointing at evaluationEntity.page. Callers have checked
     * that evaluationEntity and page are present. A missing config or shareImage falls back to a
     * fixed thumbnail.
     */
    private void shareToWeixin() {
        // Raised before sharing so onResume can clear any loading dialog the share callback left
        // open.
        needDismissDialog = true;
        UMMin web = new UMMin(evaluationEntity.page);
        UMImage umImage;
        if (evaluationEntity.config != null && !TextUtils.isEmpty(evaluationEntity.config.shareImage)) {
            umImage = new UMImage(this, evaluationEntity.config.shareImage);
        } else {
            umImage = new UMImage(this, "http://images.example/image/share_wechat_mini.png");
        }
        web.setThumb(umImage);  // 缩略图
        web.setTitle("有人@你「我离被录取就差你的一份助力啦！」");//标题
        web.setDescription("");  // 描述
        web.setPath(evaluationEntity.page);
        web.setUserName("YOUR_MINI_PROGRAM_ID");

        // onStart shows the loading dialog; each of onResult, onError and onCancel dismisses it.
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("TAG", "onStart ... ");
                        showLoadingDialog();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("TAG", "onResult ... ");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("TAG", "onError ... ");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e("TAG", "onCancel ... ");
                        dismissLoadingDialog();
                    }
                })
                .share();
    }


    @Override
    public void showData(ExperienceEvaluationEntity data) {
        evaluationEntity = data;
        adapters.clear();
        updateStatusViews();
        addFirstAdapter();
        addSecondAdapter();
        addThirdAdapter();
        if (!TextUtils.isEmpty(evaluationEntity.score)) {
            addScoreAdapter();
        }
        addTipAdapters();
        addRecommendAdapters();
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        hideErrorFragment();
    }

    /**
     * Maps status to the bottom bar. "0" shows the apply label and "1" the invite label on
     * firstLayout. "2" shows the address label with the active background on secondLayout. "3" and
     * "4" show their own labels on a gray background. Any other value is handled like "0".
     */
    private void updateStatusViews() {
        if (evaluationEntity != null) {
            String status = evaluationEntity.status;
            switch (status) {
                case "0":
                    firstLayout.setVisibility(View.VISIBLE);
                    secondLayout.setVisibility(View.GONE);
                    applyButton.setText("立即申请");
                    break;
                case "1":
                    secondLayout.setVisibility(View.GONE);
                    firstLayout.setVisibility(View.VISIBLE);
                    applyButton.setText("邀请好友助力");
                    break;
                case "2":
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                    endButton.setText("填写收货信息");
                    endButton.setBackgroundResource(R.drawable.shape_experience_apply);
                    break;
                case "3":
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                    endButton.setText("已填写");
                    endButton.setBackgroundResource(R.drawable.shape_experience_gray_2r);
                    break;
                case "4":
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                    endButton.setText("兼职已结束");
                    endButton.setBackgroundResource(R.drawable.shape_experience_gray_2r);
                    break;
                default:
                    firstLayout.setVisibility(View.VISIBLE);
                    secondLayout.setVisibility(View.GONE);
                    applyButton.setText("立即申请");
                    break;
            }
        }
    }


    /**
     * Two instances of the same adapter, told apart by the second argument, 1 or 2.
     */
    private void addTipAdapters() {
        ExperienceTipAdapter adapter1 = new ExperienceTipAdapter(evaluationEntity, 1);
        ExperienceTipAdapter adapter2 = new ExperienceTipAdapter(evaluationEntity, 2);
        adapters.add(adapter1);
        adapters.add(adapter2);
    }


    /**
     * Created once and reused, so recommended jobs loaded before a later showData still show after
     * the rebuild.
     */
    private void addRecommendAdapters() {
        if (recommendJobAdapter == null) {
            //推荐位
            recommendJobAdapter = new ExperienceRecommendJobAdapter(this, new ArrayList<>());
        }
        if (recommendHeaderAdapter == null) {
            recommendHeaderAdapter = new ExperienceRecommendHeaderAdapter();
        }
        adapters.add(recommendHeaderAdapter);
        adapters.add(recommendJobAdapter);
    }

    @Override
    public void showRecommendJob(List<JumpEntity> data) {
        if (recommendJobAdapter == null) {
            recommendJobAdapter = new ExperienceRecommendJobAdapter(this, data);
            recommendHeaderAdapter = new ExperienceRecommendHeaderAdapter();
        } else {
            recommendJobAdapter.setData(data);
            recommendJobAdapter.notifyDataSetChanged();
        }
        if (data != null && data.size() >= 2) {
            recommendHeaderAdapter.show();
        } else {
            recommendHeaderAdapter.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QEventBus.getEventBus().unregister(this, getClass().getSimpleName());
    }

    @Override
    public void applySuccess(ExperienceEvaluationEntity data) {
        if (data != null) {
            //跳转到申请成功页面
            if (evaluationEntity != null && evaluationEntity.config != null) {
                RouteBuilder.newInstance("/jobs/experience_success")
                        .withString("partJobId", evaluationEntity.config.partJobId)
                        .withString("shareImage", evaluationEntity.config.shareImage)
                        .withString("miniPath", data.page)
                        .navigation(this);
            } else {
                RouteBuilder.newInstance("/jobs/experience_success")
                        .withString("miniPath", data.page)
                        .navigation(this);
            }
        }
    }

    @Override
    public void badNet() {
        // Status 2 is the network-failure state and 3 the empty state, as passed to ErrorFragment.
        showErrorFragment(2);
    }

    @Override
    public void emptyView() {
        showErrorFragment(3);
    }

    /**
     * Reuses one fragment. Its retry repeats both requests made in initView.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    private void showErrorFragment(int status) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.clickRefresh));
        errorFragment.setListener(() -> {
            presenter.getData(configId, true);
            presenter.getRecommendJob(configId);
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.layRoot, errorFragment).commitAllowingStateLoss();
    }

    private void hideErrorFragment() {
        // isAdded stops a remove call for a fragment that was never shown.
        if (errorFragment != null && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void accept(Object o) {
        // The success page posts ApplyAddressEvent(true) when it closes, which reloads this page
        // without the first-load flag.
        if (o instanceof ApplyAddressEvent && ((ApplyAddressEvent) o).needRefresh) {
            presenter.getData(configId, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result to finish its own flow; it is forwarded for every
        // request code.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //请求成功了刷新页面
            if (resultCode == RESULT_OK) {
                presenter.getData(configId, false);
            }
        }
    }


}
