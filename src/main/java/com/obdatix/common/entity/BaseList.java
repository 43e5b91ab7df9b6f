package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: the items of this page and the totals of the whole list.
 */
public class BaseList<T> implements Serializable {
    private List<T> results;
    private int totalCount;
    private int totalPageNum;

    public List<T> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
