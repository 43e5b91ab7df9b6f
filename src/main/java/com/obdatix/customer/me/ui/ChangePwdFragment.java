/*
 * Fragment for changing the password by entering the old one, a new one and a confirmation. The
 * phone field is filled by the presenter through showPhone. The presenter is created in onCreate
 * and started once the views are bound. Submit hands the three password texts to the presenter,
 * leaving any checking of them to it.
 */
package com.obdatix.customer.me.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.util.AgreementUtils;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.changepwd.ChangePwdPresenter;
import com.obdatix.customer.me.contract.changepwd.ChangePwdView;
import com.obdatix.customer.me.presenter.ChangePwdPresenterImpl;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

public class ChangePwdFragment extends AbsFragment<ChangePwdPresenter> implements ChangePwdView {
    private QtsItemEditText phoneEdit;
    private QtsItemEditText oldPwdEdit;
    private QtsItemEditText newPwdEdit;
    private QtsItemEditText checkPwdEdit;
    private AppCompatTextView submitButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated so presenter.task() there has a presenter to call.
        new ChangePwdPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_change_pwd_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = view.findViewById(R.id.qietPhone);
        oldPwdEdit = view.findViewById(R.id.qietOldPwd);
        newPwdEdit = view.findViewById(R.id.qietNewPwd);
        checkPwdEdit = view.findViewById(R.id.qietCheckPwd);
        submitButton = view.findViewById(R.id.tvLoginButton);

        submitButton.setOnClickListener(new ChangePwdSubmitClickListener(this));
        // Started after every view is bound, since the presenter may call showPhone at once.
        presenter.task();
    }

    final void onSubmitClick(View view) {
        AgreementUtils.hideSoftInput(getActivity());
        // Only the old, new and confirmation texts are sent, in that order; the phone field is
        // display only.
        presenter.submit(oldPwdEdit.getContentText(), newPwdEdit.getContentText(), checkPwdEdit.getContentText());
    }

    @Override
    public void showPhone(String phone) {
        phoneEdit.setContentText(phone);
    }
}
