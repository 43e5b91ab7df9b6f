/*
 * Binds each item by passing it and its position to the ItemViewHolder's onBindViewHolder.
 */
package com.obdatix.common.commonadapter

import android.content.Context
import com.obdatix.common.commonadapter.base.ItemViewHolder

class CommonSimpleAdapter<T>(holderClass: Class<out ItemViewHolder<*>>, context: Context) : SimpleAdapter<T>(holderClass, context) {
    override fun convert(helper: ItemViewHolder<Any>, item: T, dataPos: Int) {
        // A null item throws NullPointerException.
        helper.onBindViewHolder(item!!, dataPos)
    }
}
