package com.obdatix.common.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A resource slot (banner, entry, recommended job) that jumps somewhere when tapped: the image
 * shown, the resource id, and the business it stands for, which tracking reports with it.
 */
public class JumpEntity extends BaseJumpEntity implements Parcelable {
    public String image;
    public int resourceId;
    public long businessId;
    public int businessType;
    public String distance;
    public String qtsRemark;
    public String algorithmStrategyId;

    public JumpEntity() {
    }

    /**
     * Reads in writeToParcel order: the two base fields, then this class's own.
     */
    protected JumpEntity(Parcel in) {
        jumpKey = in.readString();
        param = in.readString();
        image = in.readString();
        resourceId = in.readInt();
        businessId = in.readLong();
        businessType = in.readInt();
        distance = in.readString();
        qtsRemark = in.readString();
        algorithmStrategyId = in.readString();
    }

    public static final Creator<JumpEntity> CREATOR = new Creator<JumpEntity>() {
        @Override
        public JumpEntity createFromParcel(Parcel in) {
            return new JumpEntity(in);
        }

        @Override
        public JumpEntity[] newArray(int size) {
            return new JumpEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpKey);
        dest.writeString(param);
        dest.writeString(image);
        dest.writeInt(resourceId);
        dest.writeLong(businessId);
        dest.writeInt(businessType);
        dest.writeString(distance);
        dest.writeString(qtsRemark);
        dest.writeString(algorithmStrategyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
