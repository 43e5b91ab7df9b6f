package com.obdatix.customer.jobs.homepage.event;

import com.obdatix.customer.jobs.homepage.entity.NewPeopleResourceEntity;

/**
 * The new user's progress; with showNotice set the home page shows the finished popup.
 */
public class NewUserInfoEvent {
    public NewPeopleResourceEntity.NewUserInfo userInfo;

    public NewUserInfoEvent(NewPeopleResourceEntity.NewUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
