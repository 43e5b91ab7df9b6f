/*
 * Full-screen popup showing a new-user task's title, description and button text from a
 * NewPeopleRedPackageEntity.Task. The close view dismisses it. The skip text passes the stored
 * task to JumpHelper.jump and then dismisses.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.JumpHelper;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

public class NewPeoPleTaskPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView skipView;
    private View closeView;
    private NewPeopleRedPackageEntity.Task taskEntity;

    public NewPeoPleTaskPopupWindow(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.job_new_people_task,null,false);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        initViews();
    }

    /**
     * A null task is ignored, keeping both the views and any task stored earlier; texts go through
     * getNonNUllString before display.
     */
    public void setEntity(NewPeopleRedPackageEntity.Task taskEntity){
        if (taskEntity != null){
            this.taskEntity = taskEntity;
            titleView.setText(StringUtil.getNonNUllString(taskEntity.title));
            contentView.setText(StringUtil.getNonNUllString(taskEntity.taskDesc));
            skipView.setText(StringUtil.getNonNUllString(taskEntity.btn));
        }
    }

    /**
     * Called once from the constructor, so the views exist before setEntity writes to them.
     */
    private void initViews(){
        titleView = rootView.findViewById(R.id.tvTitle);
        contentView = rootView.findViewById(R.id.tvContent);
        skipView = rootView.findViewById(R.id.tvSkip);
        closeView = rootView.findViewById(R.id.ivClose);
        // Only the skip text and the close view get click handling; taps elsewhere in the content
        // are not handled here.
        skipView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        if (v == closeView){
            dismiss();
        }else if (v == skipView){
            // The jump uses the last non-null task passed to setEntity, or null if none has been
            // set.
            JumpHelper.jump(context,taskEntity);
            dismiss();
        }
    }

}
