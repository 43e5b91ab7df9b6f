package com.obdatix.common.adapter.listener;

import androidx.annotation.NonNull;

/**
 * A tap on a list row, with the row's data and position.
 */
public interface OnItemClickListener<T> {
    void onClick(@NonNull T data, int position);
}
