/*
 * Fetches the next questionnaire for the category and pay type passed in the intent, then builds a
 * numbered label and an answer field for each question. It submits the trimmed answers as a JSON
 * array. initView starts the fetch and wires the submit button; showQuestionnaire records the
 * questionnaire id and fills answerEdits, which submit reads back in the same order. Both requests
 * go through call, so they run on an io thread, have their replies checked, and are delivered on
 * the main thread only while the activity lives.
 */
package com.galrarel.customer.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.signin.R;
import com.google.gson.Gson;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import signin.service.SignInService;

/**
 * Fills in the questionnaire that the sign-in page offers: the next one of the category and pay type
 * in the extras, one answer a question; the server keeps the answers and pays the reward, then the
 * screen closes with RESULT_OK.
 */
public class QuestionnaireActivity extends BaseBackActivity {

    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_PAY_TYPE = "payType";

    /**
     * One service instance serves both the fetch and the submit.
     */
    private final SignInService service = ServiceFactory.create(SignInService.class);
    private TextView rewardText;
    private LinearLayout questionLayout;
    private Button submitButton;
    /**
     * Filled in question order by showQuestionnaire; submit relies on that order to pair each
     * answer with its question.
     */
    private final List<EditText> answerEdits = new ArrayList<>();
    /**
     * Stays 0 until a questionnaire has been shown.
     */
    private int questionnaireId;

    /**
     * Either argument may be null; initView then puts a null value into the request map.
     */
    public static Intent newIntent(Context context, String category, String payType) {
        return new Intent(context, QuestionnaireActivity.class)
                .putExtra(EXTRA_CATEGORY, category)
                .putExtra(EXTRA_PAY_TYPE, payType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    public void initView() {
        setTitle("填写问卷");
        rewardText = findViewById(R.id.tv_questionnaire_reward);
        questionLayout = findViewById(R.id.ll_questionnaire_questions);
        submitButton = findViewById(R.id.btn_questionnaire_submit);
        submitButton.setOnClickListener(v -> submit());

        Map<String, String> params = new HashMap<>();
        params.put("category", getIntent().getStringExtra(EXTRA_CATEGORY));
        params.put("payType", getIntent().getStringExtra(EXTRA_PAY_TYPE));
        call(service.getNextQuestionnaire(params))
                .subscribe(new ToastObserver<BaseResponse<QuestionnaireDetailBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<QuestionnaireDetailBean> response) {
                        List<QuestionnaireDetailBean.Questionnaire> results = response.getData() == null
                                ? null : response.getData().getResults();
                        // Only the first result is used. A missing data object, an empty list or a
                        // null question list shows a toast and closes the screen.
                        if (results == null || results.isEmpty() || results.get(0).getQuestions() == null) {
                            ToastUtil.showShortStr("暂时没有问卷");
                            finish();
                            return;
                        }
                        showQuestionnaire(results.get(0));
                    }
                });
    }

    private void showQuestionnaire(QuestionnaireDetailBean.Questionnaire questionnaire) {
        questionnaireId = questionnaire.getId();
        // Pay type "1" treats the reward as cents and formats it as yuan. For example, 1250 gives
        // 1250/100 = 12 and 1250%100 = 50, padded to two digits, so "12.50元". Any other pay type
        // shows the raw number as coins.
        rewardText.setText("1".equals(questionnaire.getPayType())
                ? String.format("填写问卷可得%d.%02d元", questionnaire.getReward() / 100, questionnaire.getReward() % 100)
                : "填写问卷可得" + questionnaire.getReward() + "金币");
        int number = 1;
        // Each question is shown through its toString, numbered from 1.
        for (Object question : questionnaire.getQuestions()) {
            TextView questionText = new TextView(this);
            questionText.setPadding(0, 24, 0, 8);
            questionText.setText(number++ + ". " + question);
            questionLayout.addView(questionText);
            EditText answerEdit = new EditText(this);
            answerEdit.setHint(R.string.questionnaire_answer_hint);
            questionLayout.addView(answerEdit);
            answerEdits.add(answerEdit);
        }
        submitButton.setEnabled(true);
    }

    private void submit() {
        List<String> answers = new ArrayList<>();
        for (EditText answerEdit : answerEdits) {
            answers.add(answerEdit.getText().toString().trim());
        }
        // Answers are trimmed first, so an answer of only spaces counts as blank and blocks the
        // submit.
        if (answers.contains("")) {
            ToastUtil.showShortStr("请回答全部问题");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("questionnaireId", String.valueOf(questionnaireId));
        // The answers travel as one JSON array string, e.g. ["a","b"], in the same order as the
        // questions.
        params.put("answers", new Gson().toJson(answers));
        // Disabled while the request is in flight so a second tap cannot submit twice; onError
        // turns it back on.
        submitButton.setEnabled(false);
        call(service.submitQuestionnaire(params))
                .subscribe(new ToastObserver<BaseResponse<RewardBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<RewardBean> response) {
                        if (response.getData() != null) {
                            ToastUtil.showShortStr(response.getData().getRewardDesc());
                        }
                        // RESULT_OK is set whenever the call succeeds, even when no reward data
                        // came back.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        submitButton.setEnabled(true);
                    }
                });
    }

    /** Runs the request off the main thread, its refusal as a BusinessException, its result on the main thread. */
    private <T> Observable<BaseResponse<T>> call(Observable<BaseResponse<T>> request) {
        // checkReply runs inside map, so a rejected reply becomes an error that reaches onError
        // instead of onNext.
        return request.map(BasePresenter::checkReply).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }
}
