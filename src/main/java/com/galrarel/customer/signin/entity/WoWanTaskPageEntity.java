package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * One page of task-wall tasks; hasMore is true while later pages exist.
 */
public class WoWanTaskPageEntity {
    private List<WoWanTaskEntity> list;
    private boolean hasMore;

    public List<WoWanTaskEntity> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
