/*
 * Base fragment for lists built on a load-more RecyclerView inside a swipe-refresh layout, with a
 * no-network page and an empty-data placeholder in the same layout. onCreateView inflates the
 * layout, and onActivityCreated binds the views through the overridable initViews and only then
 * stores the activity as context. Subclasses fill the list and override onRefreshFragment, which
 * the error button calls to retry.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseFragment;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public class RvFragment extends BaseFragment implements View.OnClickListener {
    protected LoadMoreRecyclerView recyclerView;
    protected AutoSwipeRefreshLayout refreshLayout;
    protected WrapLinearLayoutManager layoutManager;
    protected Context context;
    private View rootView;
    /** 加载出错 统一处理 */
    private TextView errorButton;
    private RelativeLayout defaultLayout;
    private TextView nullDataText;
    private TextView addButton;
    protected RelativeLayout nullDataLayout;//无数据的时候的占位布局
    protected boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh view is inflated on every call, so the fields bound in initViews always point at
        // the latest view.
        rootView = inflater.inflate(R.layout.fragment_rv, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before context is set. An override reading the context field during
        // initViews gets null on the first pass, so it should use getActivity instead.
        initViews(rootView);
        context = getActivity();
    }

    /** 初始化 View */
    protected void initViews(View rootView){

        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.rv_common);
        refreshLayout = (AutoSwipeRefreshLayout) rootView.findViewById(R.id.swipe_common);
        refreshLayout.setColorSchemeResources(R.color.green_v46);
        layoutManager = new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        defaultLayout = (RelativeLayout) rootView.findViewById(R.id.default_view);
        errorButton = (TextView) rootView.findViewById(R.id.errordata_btn);
        // Both placeholders start hidden. The no-network page appears only through showNoNetWork,
        // and nullDataLayout is protected so subclasses can show it.
        defaultLayout.setVisibility(View.GONE);
        errorButton.setText("加载失败，再试试...");
        errorButton.setOnClickListener(this);
        nullDataText = (TextView) rootView.findViewById(R.id.nulldata);
        addButton = (TextView) rootView.findViewById(R.id.add_button);
        addButton.setVisibility(View.GONE);
        nullDataText.setText("暂无数据");
        nullDataLayout = (RelativeLayout) rootView.findViewById(R.id.lay_null_data);
        nullDataLayout.setVisibility(View.GONE);
    }

    /** 显示无网络 缺省页 */
    public void showNoNetWork() {
        // Must be called only after onActivityCreated has bound the views. hideNoNetWork does the
        // exact reverse.
        defaultLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

    }

    /** 隐藏无网络 缺省页 */
    public void hideNoNetWork() {
        defaultLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook that the error button calls; subclasses override it to reload.
     */
    public void onRefreshFragment(){

    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.errordata_btn) {
            onRefreshFragment();
        }
    }

    public void showToast(String text) {
        // Skipped while detached, since the toast needs the activity.
        if (getActivity() != null) {
            ToastUtil.showCustomizeToast(getActivity(), text);
        }
    }

}
