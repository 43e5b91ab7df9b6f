/*
 * Credit score home screen. It asks the presenter for the score details and renders them in
 * showDetail, filling a dashboard gauge, the nickname line, a level description, a help link and a
 * task list. The toolbar's right title opens the detail list, and the help view opens helpUrl in a
 * web page once it is known. Details load with the dashboard animation on creation and on a new
 * intent, and without it when a result for REQUEST_DETAIL_REFRESH comes back. The task adapter
 * reads the blacklist flag through a callback, so it sees whatever value showDetail stored last.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.CreditTaskAdapter;
import com.obdatix.customer.me.contract.credit.CreditPresenter;
import com.obdatix.customer.me.contract.credit.CreditView;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.presenter.CreditPresenterImpl;
import com.obdatix.customer.me.widget.CreditDashboardView;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

@Route(path = "/me/credit/main", name = "信用分首页")
public class CreditActivity extends AbsBackActivity<CreditPresenter> implements View.OnClickListener, CreditView {

    /**
     * Request code; an activity result carrying it reloads the details without the dashboard
     * animation.
     */
    public static final int REQUEST_DETAIL_REFRESH = 110;

    /**
     * 信用分表盘
     */
    private CreditDashboardView creditDashboard;
    /**
     * 昵称
     */
    private TextView userNameText;
    /**
     * 信用程度描述
     */
    private TextView levelDescText;
    /**
     * 帮助视图
     */
    private View helpView;
    /**
     * 内容布局
     */
    private View contentLayout;
    /**
     * 信用分任务项
     */
    private RecyclerView taskRecyclerView;
    /**
     * 信用分项目列表的适配器
     */
    private CreditTaskAdapter taskAdapter;
    /**
     * 信用帮助链接
     */
    private String helpUrl;
    /**
     * 用户是否被拉黑
     */
    private boolean blackUser;

    @Override
    protected int getLayoutId() {
        return R.layout.me_credit_activity;
    }

    @Override
    protected void initView() {
        setTitle("我的信用分");
        creditDashboard = findViewById(R.id.credit_dash_board);
        userNameText = findViewById(R.id.tv_user_nick);
        levelDescText = findViewById(R.id.level_desc);
        helpView = findViewById(R.id.help);
        taskRecyclerView = findViewById(R.id.rv);
        taskRecyclerView.setNestedScrollingEnabled(false);
        contentLayout = findViewById(R.id.content_layout);
        ((TextView) findViewById(R.id.toolbar_right_title)).setText("明细");
        setShowRight(true);
        findViewById(R.id.toolbar_right_title).setOnClickListener(this);
        helpView.setOnClickListener(this);

        taskAdapter = new CreditTaskAdapter(this);
        // A callback is passed instead of the value because blackUser is only set at the end of
        // showDetail, after the adapter already exists.
        taskAdapter.setBlackState(() -> this.blackUser);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskRecyclerView.setAdapter(taskAdapter);

        // Created after the views and adapter, since performDetail may lead to showDetail, which
        // uses all of them.
        new CreditPresenterImpl(this);
        // true asks for the animated dashboard on the first load.
        presenter.performDetail(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance that receives a new intent reloads with the animation, as on first
        // creation.
        presenter.performDetail(true);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to the click tracker before it is dispatched.
        ClickTrackAgent.onClick(view);
        if (view.getId() == R.id.toolbar_right_title) {
            //明细
            RouteBuilder.newInstance("/me/credit/list").navigation(this);
        } else if (view.getId() == R.id.help && !TextUtils.isEmpty(helpUrl)) {
            WebRouter.routeToBaseWebActivity(this, helpUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; resultCode and data are ignored, so any return from
        // that request triggers a refresh.
        if (requestCode == REQUEST_DETAIL_REFRESH) {
            presenter.performDetail(false);
        }
    }

    @Override
    public void showDetail(CreditInfoResp contentData, boolean animator) {
        // The content stays hidden until the first details arrive.
        contentLayout.setVisibility(View.VISIBLE);
        if (animator) {
            creditDashboard.setCreditValueWithAnim(contentData.getCreditScore());
        } else {
            creditDashboard.setCreditValue(contentData.getCreditScore());
        }
        // The nickname gets a leading space only when present. A name "abc" is inserted as " abc",
        // while a null or empty name is inserted as an empty string.
        userNameText.setText(getString(R.string.credit_user_name, TextUtils.isEmpty(contentData.getUserName()) ? "" : " " + contentData.getUserName()));
        levelDescText.setText(contentData.getLevelDesc());
        helpUrl = contentData.getUrl();

        // A null or empty task list leaves the adapter's previous items in place rather than
        // clearing them.
        if (contentData.getTasks() != null && contentData.getTasks().size() != 0) {
            taskAdapter.updateDataSet(contentData.getTasks());
        }
        // Stored last; the adapter reads it through the callback set in initView.
        this.blackUser = contentData.isBlack();
    }
}
