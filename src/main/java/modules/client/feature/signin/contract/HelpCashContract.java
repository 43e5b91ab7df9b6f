/*
 * Pairs the help-cash page's view with its presenter. The presenter's four requests lead to the
 * view's callbacks: the loaded bag, a page of cash records, the success of opening or withdrawing,
 * and the empty-records state.
 */
package modules.client.feature.signin.contract;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The help-cash page: the user's red bag, opening it, its cash records and the withdrawal.
 */
public interface HelpCashContract {

    interface HelpCashView extends BaseView<HelpCashPresenter> {

        void onHelpRedBagDataBack(HelpRedBagBean bagData);

        void onHelpCashRecordDataBack(HelpCashRecordBean data);

        void onOpenBagCommitSuccess();

        void onWithDrawSuccess();

        void showRecordEmpty();
    }

    interface HelpCashPresenter {

        void getHelpRedBagData();

        void getHelpRecordData(int pageIndex, int pageSize, int participateId);

        void openBagCommit();

        void withdrawToWallet(int participateId);
    }
}
