/*
 * Shows one paged list of the user's intern applications for the sign type passed in its
 * arguments, and fetches the rows through an InternSignPresenter. loadData chooses between a login
 * prompt, a network-error page and a request for page pageIndex. Pull-to-refresh resets pageIndex
 * to 1 and load-more raises it, and showInterSignResult either replaces the adapter's rows or
 * appends to them. The refresh layout and the empty-state view (defaultView with emptyView) are
 * swapped so that only one of them shows. A row click opens the application detail route and logs
 * a tracking event built from trackPositionId and the row position.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdatix.common.component.LoadMoreSwipeRefreshLayout;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.InternSignAdapter;
import com.obdatix.customer.jobs.job.contract.InternSignContract.InternSignPresenter;
import com.obdatix.customer.jobs.job.contract.InternSignContract.InternSignView;
import com.obdatix.customer.jobs.job.presenter.InternSignPresenterImpl;
import com.obdatix.customer.jobs.job.entity.InternSignBean;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

/**
 * 实习的已报名 面试邀请 不合适 Fragment
 */
public class InternSignFragment extends AbsFragment<InternSignPresenter> implements InternSignView {
    private Context context;
    /**
     * Page number sent to the presenter: it starts at 1, goes back to 1 on pull-to-refresh and
     * rises by one on each load-more.
     */
    private int pageIndex = 1;
    private LoadMoreSwipeRefreshLayout refreshLayout;
    private View rootView;
    private InternSignAdapter internAdapter;
    /**
     * Tracking ids picked in onCreate from signType, handed to the adapter and read in
     * onItemClick.
     */
    private TrackPositionIdEntity trackPositionId;
    private View defaultView;
    private QtsEmptyView emptyView;
    private ListView listView;
    private int signType;

    /**
     * The type is kept in the arguments bundle so that onCreate can read it back, also when the
     * system recreates the fragment.
     */
    public static InternSignFragment newInstance(int signType){
        InternSignFragment fragment =new InternSignFragment();
        Bundle b=new Bundle();
        b.putInt("signType",signType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // 构造时由 presenter 自行与本 view 绑定
        new InternSignPresenterImpl(this);
        Bundle extras = getArguments();
        // Defaults to 1 when there are no arguments or no "signType" key. Types 1, 2 and 3 each
        // get their own first tracking id with 1001 as the second, and any other type leaves
        // trackPositionId null.
        signType=1;
        if (extras!=null) { signType = extras.getInt("signType", 1); }
        if (1==signType){
            trackPositionId=new TrackPositionIdEntity(1052L,1001L);
        }else if (2==signType)
        {
            trackPositionId=new TrackPositionIdEntity(1053L,1001L);
        }else if (3==signType)
        {
            trackPositionId=new TrackPositionIdEntity(1054L,1001L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        context = getActivity();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is recreated, so bindViews and its
        // listeners run once per fragment instance.
        if (rootView == null) {
            rootView =inflater.inflate(R.layout.base_list_layout, container,false);
            bindViews();
        }
        // A reused view may still sit in its previous container, and it must be detached because a
        // view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Loading starts on its own only while nothing is shown yet. Posting setRefreshing puts
        // off the spinner until the layout is attached.
        if (internAdapter == null|| internAdapter.getCount() ==0) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            loadData();
        }
        return rootView;
    }

    private void bindViews() {
        listView =  rootView.findViewById(R.id.base_list);
        // This empty header takes list position 0, so data rows start at position 1 in click
        // callbacks.
        ViewStub zhiding = new ViewStub(context);
        listView.addHeaderView(zhiding);
        listView.setDividerHeight(DensityUtils.dp2px(context,8));
        defaultView =rootView.findViewById(R.id.default_view);
        emptyView = rootView.findViewById(R.id.empty);
        refreshLayout=rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new LoadMoreSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadListener(new LoadMoreSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pageIndex++;
                loadData();
            }
        });
        listView.setOnItemClickListener(this::onInternItemClick);
    }


    /**
     * 实习 item 点击事件
     */
    void onInternItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header present, the list's adapter wraps internAdapter and maps positions past
        // the header, so position 1 yields the first application. A click on the header yields
        // null, which the check below ignores.
        InternSignBean bean = (InternSignBean) parent.getAdapter().getItem(position);
        if (bean!=null) {
            Bundle bundle = new Bundle();
            bundle.putLong("partJobApplyId", bean.getPracticeApplyId());
            bundle.putSerializable("SignBean", bean);
            RouteBuilder.newInstance("/jobs/sign_practice")
                    .withBundle(bundle)
                    .navigation(getContext());
            onItemClick(position, bean.getPracticeId());
        }
    }

    private void loadData() {
        // A logged-out user gets the login prompt, and any rows loaded before are cleared. With no
        // network the error page is shown and no request is made.
        if (LoginUtil.isLogout(context)) {
            if (internAdapter != null&& internAdapter.getCount() >0) {
                internAdapter.setInternList(null);
            }
            showLoginEmpty();
        }
        else {
            if (!NetworkUtil.isNetWork(context)) {
                showNetError();
            }
            else{
                showContent();
                presenter.getInternSignListByType(pageIndex,20, signType);
            }
        }
    }


    /**
     * Each empty-state method stops a running refresh spinner, hides the list and shows
     * defaultView, then sets the emptyView text, image and click action for its case.
     */
    private void showLoginEmpty() {
        emptyView.setTitle(getString(R.string.no_login));
        emptyView.setButtonText("立即登录");
        emptyView.showButton(true);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyView.setImage(R.drawable.no_login_img);
        defaultView.setVisibility(View.VISIBLE);
        // The click action is replaced in each state: here it opens the login route, and on the
        // network-error page it retries.
        emptyView.setOnClickListener(this::onLoginClick);
    }

    /**
     * 空白页面点击事件
     */
    void onLoginClick(View v) {
        gotoLogin();
    }

    private void showNetError() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyView.setImage(R.drawable.no_net);
        emptyView.setTitle("");
        emptyView.setButtonText("加载失败，再试试");
        emptyView.showButton(true);
        defaultView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(this::onRetryClick);
    }

    /**
     * Shows the spinner first, since loadData does not, then retries with the same pageIndex.
     */
    void onRetryClick(View v) {
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void gotoLogin() {
        RouteBuilder.newInstance("/me/login")
                .navigation(context);
    }

    private void showNoRelation() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyView.setTitle(getString(R.string.have_no_relation));
        emptyView.setImage(R.drawable.data_empty);
        emptyView.showButton(false);
        defaultView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        defaultView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void  showInterSignResult(BaseResponse<InternSignListBean> beanBaseResponse){
        // Results that arrive after the fragment is detached are only logged, because the views
        // and resources used below need an attached activity.
        if (getActivity() != null&& isAdded()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.setLoading(false);
            }
            // A null response counts as a network failure, and null data counts as having no
            // applications.
            if (beanBaseResponse == null) {
                showNetError();
            }
            else {
                InternSignListBean bean = beanBaseResponse.getData();
                if (bean == null) {
                    showNoRelation();
                }else{
                    // An empty page turns load-more off. On page 1 it means there are no
                    // applications at all, and on later pages it only shows a no-more-data toast.
                    if (bean.getPracticeApplyVOs() == null|| bean.getPracticeApplyVOs().size() ==0) {
                        refreshLayout.setPullLoadEnable(false);
                        if (pageIndex == 1) {
                            showNoRelation();
                        }else if (isAdded()&& context != null) {
                            ToastUtil.showCustomizeToast(context, context.getResources().getString(R.string.no_more_data));
                        }
                    }else{
                        // The first non-empty result creates the adapter and attaches it to the
                        // list. Later page-1 results replace its rows, and later pages append to
                        // them.
                        if (internAdapter== null) {
                            internAdapter =new InternSignAdapter(context,bean.getPracticeApplyVOs());
                            internAdapter.setTrackPositionIdEntity(trackPositionId);
                            internAdapter.setIsVisiable(getUserVisibleHint());
                            listView.setAdapter(internAdapter);
                        }else{
                            if (pageIndex == 1) {
                                internAdapter.setInternList(bean.getPracticeApplyVOs());
                            }else{
                                internAdapter.addList(bean.getPracticeApplyVOs());
                            }
                        }
                        // Load-more stays on only while pages remain: with totalPageNum 3 and
                        // pageNum 2 it is on, and with 3 and 3 it is off.
                        if (bean.getTotalPageNum()>bean.getPageNum()){
                            refreshLayout.setPullLoadEnable(true);
                        }
                        else{
                            refreshLayout.setPullLoadEnable(false);
                        }
                        showContent();
                    }
                }
            }
        } else {
            Log.e("Fragment Error", "Fragment not attached to Activity");
        }
    }

    @Override
    public void badNet() {
        showNetError();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshVisibility();
    }

    /**
     * Called from onResume and setUserVisibleHint, so the adapter learns whether this page is the
     * one the user sees, and its rows are redrawn. Before the adapter exists it does nothing.
     */
    private void refreshVisibility(){
        if (null!=internAdapter){
            internAdapter.setIsVisiable(getUserVisibleHint());
            internAdapter.notifyDataSetChanged();
        }
    }
    /**
     * item 点击埋点统计
     */
    public void onItemClick(int postion,long jobId){
        // The third argument joins the two tracking ids with 1000 plus the row position. For sign
        // type 1 and the first row (position 1, after the header) it is "1052" + "1001" + "1001",
        // which gives "105210011001".
        EventStatisticsUtil.statisticNewEventAction(jobId, 3, String.valueOf(trackPositionId.positionFir)+trackPositionId.positionSec+String.valueOf(1000L+postion), 2, "");
    }
}
