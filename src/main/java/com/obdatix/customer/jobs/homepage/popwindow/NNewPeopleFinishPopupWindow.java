/*
 * Full-screen popup showing a new-user summary: total score, total money and a percentile line
 * built from a NewUserInfo. The constructor inflates the layout and looks up the views, so
 * setNewPeopleEntity can fill them at any time after construction. The close button only
 * dismisses. The other button opens the main screen with tab index 3, broadcasts the same bundle
 * as MAIN_SELECT_TAB, then dismisses.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleResourceEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public class NNewPeopleFinishPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View contentView;
    private ImageView closeButton;
    private TextView knowButton;
    private TextView beanNumView;
    private TextView moneyNumView;
    private TextView percentView;
    private NewPeopleResourceEntity.NewUserInfo newUserInfo;

    public NNewPeopleFinishPopupWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.jobs_n_new_people_finish_task,null,false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the outside-touch setting below dismiss the popup on touches
        // outside its content.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        initViews();
    }

    /**
     * Stores the info and fills the views at once; null leaves whatever text the views already
     * show.
     */
    public void setNewPeopleEntity(NewPeopleResourceEntity.NewUserInfo newUserInfo){
        this.newUserInfo = newUserInfo;
        fillViews();
    }

    private void initViews(){
        closeButton = contentView.findViewById(R.id.ivClose);
        beanNumView = contentView.findViewById(R.id.tvBeanNum);
        moneyNumView = contentView.findViewById(R.id.tvMoneyNum);
        percentView = contentView.findViewById(R.id.tvPercent);
        knowButton = contentView.findViewById(R.id.tvKnow);
        closeButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
    }

    private void fillViews(){
        if (newUserInfo == null){
            return;
        }
        // The unit character is shrunk to 60% size: if the score text is "120", the string is
        // "120颗" and the span covers index 3 to 4.
        String bean = StringUtil.getNonNUllString(newUserInfo.totalScore) + "颗";
        SpannableString spannableString = new SpannableString(bean);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan,spannableString.length() - 1,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        beanNumView.setText(spannableString);
        // Money follows the same pattern, shrinking only the trailing 元.
        String money = StringUtil.getNonNUllString(newUserInfo.totalMoney) + "元";
        SpannableString moneySpannableString = new SpannableString(money);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.6f);
        moneySpannableString.setSpan(sizeSpan1,moneySpannableString.length() - 1,moneySpannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyNumView.setText(moneySpannableString);
        // The prefix "你打败 " is four characters and the trailing sentence, with its leading space,
        // is fourteen. So the coloured range from 3 to length-14 covers the space and the percent
        // text: for "80%", the 21-character string is coloured from 3 to 7, that is " 80%". An
        // empty percent text would make a zero-length range, which SpannableString rejects for
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        String percent = "你打败 " + StringUtil.getNonNUllString(newUserInfo.percent) + " 同期新用户，快去加油赚钱吧";
        SpannableString percentSpanian = new SpannableString(percent);
        int color = context.getResources().getColor(R.color.team_manager_txt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // colour everything between the leading phrase and the trailing 14-character sentence
        percentSpanian.setSpan(colorSpan,3,percent.length() - 14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentView.setText(percentSpanian);
    }

    @Override
    public void onClick(View v) {
        // Every click on either button is reported to ClickTrackAgent before it is handled.
        ClickTrackAgent.onClick(v);
        if (v == closeButton){
            dismiss();
        }else if (v == knowButton){
            // One bundle serves both the route navigation and the MAIN_SELECT_TAB broadcast, so
            // both receive index 3 and tabIndex 3.
            Bundle bundle = new Bundle();
            bundle.putInt("index",3);
            bundle.putInt("tabIndex",3);
            RouteBuilder.newInstance("/main/mainfragment").withBundle(bundle).navigation(context);
            BroadcastUtil.sendBroad(context,"MAIN_SELECT_TAB",bundle);
            dismiss();
        }
    }
}
