/*
 * Overrides the base adapter's count, text, image, entity and click hooks, so the rows come from
 * its own list of signs instead of jump entities. updateRedPackageData replaces the title and that
 * list, then redraws; the constructor runs it once. Taps do nothing until a listener is set.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The new user's daily red packets (one a day, the turntable last), four a row. A tap hands the
 * sign to the listener: the turntable, an opened packet, or one still to earn or open.
 */
public class RedPackageAdapter extends HomeSectionAdapter {

    public interface OnRedPackageClickListener {
        void onUnCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onTurnTableClick(NewPeopleRedPackageEntity.Sign sign);
    }

    /**
     * Never null: it starts empty, and updateRedPackageData puts in an empty list when the entity
     * or its sign list is null.
     */
    private List<NewPeopleRedPackageEntity.Sign> signs = new ArrayList<>();
    private OnRedPackageClickListener listener;

    public RedPackageAdapter(Activity activity, NewPeopleRedPackageEntity entity, TrackPositionIdEntity track) {
        super(null, null, 4, track);
        updateRedPackageData(entity);
    }

    public void updateRedPackageData(NewPeopleRedPackageEntity entity) {
        // Falls back to the fixed title when there is no entity or its prompt is null or empty.
        title = entity == null || TextUtils.isEmpty(entity.prompt) ? "新人7天红包" : entity.prompt;
        signs = entity == null || entity.sign == null ? new ArrayList<>() : entity.sign;
        notifyDataSetChanged();
    }

    public void setOnRedPackageClickListener(OnRedPackageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int count() {
        return signs.size();
    }

    @Override
    protected String text(int index) {
        NewPeopleRedPackageEntity.Sign sign = signs.get(index);
        // A turntable sign shows its fixed label whatever its status.
        if (sign.type == NewPeopleRedPackageEntity.Sign.SIGN_TYPE_TURN_TABLE) {
            return "幸运抽奖";
        }
        // Opened reads as claimed, completed but unopened as waiting, and any other status as not
        // done; e.g. index 2, money 3, unopened gives "第3天\n¥3 待领".
        String state = sign.status == NewPeopleRedPackageEntity.Sign.SIGN_STATUS_TASK_COMPLETED_OPEN ? "已领"
                : sign.status == NewPeopleRedPackageEntity.Sign.SIGN_STATUS_TASK_COMPLETED_UNOPEN ? "待领" : "未完成";
        return "第" + (index + 1) + "天\n¥" + sign.money + " " + state;
    }

    @Override
    protected String image(int index) {
        // Signs carry no picture or jump entity; taps are handled in onItemClick instead.
        return null;
    }

    @Override
    protected JumpEntity entity(int index) {
        return null;
    }

    @Override
    protected void onItemClick(View view, int index) {
        if (listener == null) {
            return;
        }
        NewPeopleRedPackageEntity.Sign sign = signs.get(index);
        // Type is tested before status, so the turntable always goes to onTurnTableClick. Only an
        // opened packet reaches onCompleteClick; a completed but unopened one goes to
        // onUnCompleteClick along with the rest.
        if (sign.type == NewPeopleRedPackageEntity.Sign.SIGN_TYPE_TURN_TABLE) {
            listener.onTurnTableClick(sign);
        } else if (sign.status == NewPeopleRedPackageEntity.Sign.SIGN_STATUS_TASK_COMPLETED_OPEN) {
            listener.onCompleteClick(sign, index);
        } else {
            listener.onUnCompleteClick(sign, index);
        }
    }
}
