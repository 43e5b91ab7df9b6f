package lib.core.jobs.job.detail.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;
import java.util.Map;

/**
 * A normal job's detail and signing up from it.
 */
public interface SignContract {

    interface SignView extends BaseView<Presenter> {
        WorkDetailEntity getWorkDetail();

        void showToast(String msg);

        /** Shows why the user may not sign up. */
        void showOnComplaint(String message);

        void onUserAgreementSuccess(SignInProtocolEntity protocol);

        /** Starts signing up; fromUser when the user pressed the button. */
        void sign(boolean fromUser);

        /** Signed up (not for a hot job: contact the employer next). */
        void onSignSuccess(boolean isHotWork);

        /** A sign-up started with this request code succeeded. */
        void onSignSuccess(int requestCode);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> resp);

        /** The other jobs are loaded: ask the user to confirm the sign-up. */
        void checkApplyStatus(boolean fromUser);

        void setMultiJobItems(PartJobRecommend partJobRecommend);

        void setDialogEnabled(String text, boolean enabled);

        void setDialogDismiss();

        void setCollection(boolean collected);

        void showRecommendJob(List<WorkEntity> list);

        void showNotice();

        void hideNoticePop();

        /** The sign-up must be paid before it holds a place. */
        void showPayDialog(WorkDetailEntity detail, String jobApplyId, ApplyResponseEntity entity);
    }

    interface Presenter {
        void task();

        void getUserAgreementStatus(long organizationId);

        /** For status "6": counts down to when signing up opens. */
        void noticeTimer();

        /** Checks with the server that the user may sign up, then signs up. */
        void getApplyValidateState(boolean fromUser, boolean userAgreed, WorkDetailEntity detail);

        void getRecommendJob(String partJobId);

        void getConfirmPopInfo();

        void getMultiJobItems(String partJobId, boolean fromUser);

        /** Adds the job to the user's favourites, or takes it out. */
        void collect(WorkDetailEntity detail, long partJobId);

        /** Opens the sign-up result of a paid sign-up. */
        void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId);

        void destroy();
    }
}
