/*
 * Drives the set-password form: two password fields, an agreement check icon and a submit button.
 * The presenter is built in onCreate from the fragment arguments, before any view exists.
 * onViewCreated then finds the views, wires focus highlighting and click handling, and formats the
 * agreement text. Submit sends both raw field values to the presenter, while the check icon
 * toggles whether submit is enabled.
 */
package com.obdatix.customer.me.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.util.AgreementUtils;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SetPasswordContract.SetPasswordPresenterApi;
import com.obdatix.customer.me.contract.SetPasswordContract.SetPasswordView;
import com.obdatix.customer.me.presenter.SetPasswordPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public class SetPasswordFragment extends AbsFragment<SetPasswordPresenterApi> implements View.OnClickListener, SetPasswordView {

    private ImageView pwdIcon, pwdIconAgain, showPwdCheck;
    private EditText pwdEdit, pwdAgainEdit;
    private Button submitButton;
    private View bottomLine, bottomLineAgain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onViewCreated, so it already exists before the click
        // handlers set up later can reach presenter.
        new SetPasswordPresenter(this,getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_set_password_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pwdIcon =  view.findViewById(R.id.ivLoginPwdIcon);
        pwdIconAgain =  view.findViewById(R.id.ivLoginPwdIconAgain);
        pwdEdit =  view.findViewById(R.id.etLoginPwd);
        pwdAgainEdit =  view.findViewById(R.id.etLoginPwdAgain);
        submitButton = view.findViewById(R.id.btLogin);
        showPwdCheck = view.findViewById(R.id.provision_show);
        bottomLine = view.findViewById(R.id.vLoginPwdBottomLine);
        bottomLineAgain = view.findViewById(R.id.vLoginPwdBottomLineAgain);

        // Gaining focus switches the field's icon and underline to the active look, and losing
        // focus restores the inactive icon and border colour. The second field below repeats this
        // with its own views.
        pwdEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                pwdIcon.setImageResource(R.drawable.me_login_pwd_icon);
                bottomLine.setBackgroundColor(getResources().getColor(R.color.green_v44));
            }else {
                pwdIcon.setImageResource(R.drawable.me_login_pwd_icon_invalid);
                bottomLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });

        pwdAgainEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                pwdIconAgain.setImageResource(R.drawable.me_login_pwd_icon);
                bottomLineAgain.setBackgroundColor(getResources().getColor(R.color.green_v44));
            }else {
                pwdIconAgain.setImageResource(R.drawable.me_login_pwd_icon_invalid);
                bottomLineAgain.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });

        showPwdCheck.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        TextView provision = view.findViewById(R.id.tvProtocol);
        // Without a context the method stops here. The listeners are already set, so only the
        // agreement text is skipped.
        if (getContext() == null) {
            return;
        }
        String protocol = getResources().getString(R.string.sign_agree_protocol_head);
        String protocolConnection = getResources().getString(R.string.sign_protocol);
        // The head and protocol strings are joined before AgreementUtils formats them into the
        // TextView.
        AgreementUtils.setAgreementText(getContext(), provision, protocol + protocolConnection, 5);
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.provision_show) {
            showOrHideAgreement();
        } else if (id == R.id.btLogin) {
            // Both entries go to the presenter exactly as typed, with no checks in this class.
            presenter.submit(pwdEdit.getText().toString(),pwdAgainEdit.getText().toString());
        }
    }

    /**
     * The view's tag holds the toggle state: null means checked with submit enabled, and a set tag
     * means unchecked with submit disabled. Starting from a null tag, the first tap shows the grey
     * icon, stores a tag and disables submit. The second tap shows the check, clears the tag and
     * re-enables submit.
     */
    private void showOrHideAgreement() {
        if (showPwdCheck.getTag() == null) {
            showPwdCheck.setImageResource(R.drawable.me_gougrey);
            showPwdCheck.setTag(R.drawable.me_gougrey);
            submitButton.setEnabled(false);
            return;
        }
        showPwdCheck.setImageResource(R.drawable.me_gou);
        showPwdCheck.setTag(null);
        submitButton.setEnabled(true);
    }
}
