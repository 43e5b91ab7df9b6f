/*
 * Shows a screen where the user types a message of up to 140 characters and submits it for the job
 * applications named in the intent. initView reads the extras, creates the presenter, binds the
 * views and then calls initListeners, which wires the close button, the one-time keyboard focus,
 * the length watcher and the submit button. The watcher keeps the counter text and the submit
 * button's enabled state in step with the input. On success uploadSuccess sets RESULT_OK and
 * finishes. Statistics use action 1 when the screen is shown again and action 2 on submit.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.LeaveMessageContract;
import com.obdatix.customer.jobs.job.presenter.LeaveMessagePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

@Route(path = "/jobs/leave_message")
public class LeaveMessageActivity extends AbsBackActivity<LeaveMessageContract.Presenter> implements LeaveMessageContract.View {

    /**
     * Defaults to 0 when the extra is missing; it is only used as the id in statistics events.
     */
    private long mainPartJobId;
    private TextView submitView;
    private EditText messageInput;
    private TextView messageCountView;
    /**
     * Created lazily in the watcher and reused, so every text change refills one builder.
     */
    private StringBuilder countText;
    /**
     * Lets onResume tell a return from the first display, which initListeners already counts.
     */
    private boolean wasPaused = false;
    private ImageView closeView;
    /**
     * Captured from the caret in afterTextChanged; only selectionEnd feeds the trimming.
     */
    private int selectionStart, selectionEnd;
    /**
     * Passed unchanged to uploadRemark; it is null if the caller did not supply it.
     */
    private String jobApplyIds;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_message;
    }

    @Override
    protected void initView() {
        jobApplyIds = getIntent().getStringExtra("jobApplyIds");
        mainPartJobId = getIntent().getLongExtra("mainPartJobId", 0);
        // Must run before any submit click, because the submit handler calls through the inherited
        // presenter field.
        new LeaveMessagePresenter(this);
        closeView = findViewById(R.id.iv_close);
        messageInput = findViewById(R.id.et_message);
        messageCountView = findViewById(R.id.tv_message_count);
        submitView = findViewById(R.id.tv_submit);
        // Listeners are attached only after every view field is bound, since they dereference all
        // of them.
        initListeners();
    }

    private void sendStatistic(int actionTye) {
        // The event id is the fixed prefix joined with "1001". Action type 1 marks a view and 2
        // marks a submit.
        EventStatisticsUtil.statisticNewEventAction(mainPartJobId, 1, "10641001" + String.valueOf(1001), actionTye, "");
    }

    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTrackAgent.onClick(v);
                // getCurrentFocus can return null when nothing has focus; the resulting exception
                // is caught so the delayed finish still runs.
                try {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The Handler is bound to the main thread's looper, so finish runs there 600 ms
                // after the click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 600);
            }
        });
        //强制弹起键盘
        messageInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener on the first layout pass makes focusing happen once rather
                // than on every relayout.
                messageInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                focusInput(messageInput, true);
            }
        });

        //监听最大字数
        messageInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Read before any trimming, so it reflects where the user's edit ended.
                selectionStart = messageInput.getSelectionStart();
                selectionEnd = messageInput.getSelectionEnd();
                String str = s.toString();
                if (countText == null) {
                    countText = new StringBuilder();
                }
                // Produces text such as "25/140" from the untrimmed length. Because the builder is
                // a field, the nested pass started by setText rewrites it to "140/140" before this
                // pass displays it.
                countText.delete(0, countText.length());
                countText.append(str.length()).append("/").append("140");
                // Over 140 characters the text is cut back by the excess, ending at the caret (at
                // the end when the caret is before the excess), and the caret is put at 140. setText
                // re-enters this watcher, and that second pass sees at most 140 characters, so it
                // does not trim again.
                if (str.length() > 140) {
                    ToastUtil.showShortStr("您输入的字数已超过了限制");
                    int excess = str.length() - 140;
                    // For 150 characters with the caret at 60, excess is 10 and characters 50 to
                    // 60 are removed. With the caret at 4, the last 10 characters go instead.
                    int deleteEnd = selectionEnd >= excess ? selectionEnd : str.length();
                    s.delete(deleteEnd - excess, deleteEnd);
                    messageInput.setText(s);
                    // Index 140 is valid here because the text now holds exactly 140 characters.
                    messageInput.setSelection(140);
                }

                // The button is enabled only while the input holds at least one character, checked
                // after any trimming.
                if (messageInput.getText().toString().length() == 0) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
                // The colour range runs from 0 up to the slash, covering only the count digits of
                // the counter.
                AgreementUtils.setFontType(countText.toString(), LeaveMessageActivity.this.getResources().getColor(R.color.green_v46), 0, countText.indexOf("/"), messageCountView);
            }
        });


        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTrackAgent.onClick(v);
                // An empty message shows a toast and sends neither the upload nor the statistic.
                if (messageInput.getText().toString().length() == 0) {
                    ToastUtil.showLongStr("留言不能为空哦~");
                } else {
                    presenter.uploadRemark(jobApplyIds, messageInput.getText().toString());
                    sendStatistic(2);
                }
            }
        });
        // Counts the first display of the screen once, during setup.
        sendStatistic(1);
    }

    /**
     * Grants focus and sets the window's soft input mode. It is only called with true here, which
     * keeps the keyboard visible.
     */
    private void focusInput(EditText input, boolean forceKeyBoard) {
        if (input != null) {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();

            if (forceKeyBoard) {

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows a pause resends action 1, so the first display is not counted
        // twice.
        if (wasPaused) {
            sendStatistic(1);
            wasPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void uploadSuccess() {
        ToastUtil.showShortStr("提交留言成功");
        // Tells the caller the message was stored before the screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
