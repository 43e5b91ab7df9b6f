/*
 * Binds a WorkListEntity into a horizontal strip that shows at most the first three work entries.
 * It reuses the type-3 layout, but its items come from FeatureType4TopJobListItemViewHolder. The
 * constructor wires the RecyclerView, adapter and click relay once. onBindViewHolder then only
 * toggles visibility and feeds data to the adapter. Item apply clicks reach the parent only when
 * holderCallback implements FeatureType4TopJobListViewHolderCallBack.
 */
package com.galrarel.customer.featured.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrarel.customer.featured.R
import com.galrarel.customer.featured.entity.WorkListEntity
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.entity.WorkEntity

import lib.app.common.holder.callback.HolderCallback

/**
 * 精选 置顶任务列表 holder
 */
class FeatureType4TopJobListViewHolder(context: Context, parent: ViewGroup):
    DataEngineSimpleHolder<WorkListEntity>(context, parent, R.layout.featured_type_3_top_job_list_layout){

    /**
     * Assigned in init and reused for every bind. onBindViewHolder only sets its datas.
     */
    private var adapter: CommonSimpleAdapter<WorkEntity>? = null
    override fun onBindViewHolder(data: WorkListEntity, position: Int) {
        // An empty results list hides both the RecyclerView and the to_job_bg image. Any non-empty
        // list shows both.
        itemView.findViewById<RecyclerView>(R.id.to_job_list_rv).visibility = if (data.results.size == 0) View.GONE else View.VISIBLE
        itemView.findViewById<ImageView>(R.id.to_job_bg).visibility = if (data.results.size != 0) View.VISIBLE else View.GONE

        val size = data.results.size
        var workList = data.results
        if (size > 3) {
            // Caps the strip at three items: for example, eight results become entries 0, 1 and 2.
            workList = workList.subList(0, 3) //最多展示3个
        }
        adapter?.datas = workList
    }

    /**
     * Contract the parent implements to learn which WorkEntity was applied for and at what
     * position.
     */
    interface FeatureType4TopJobListViewHolderCallBack : HolderCallback {
        fun applyClick(workEntity: WorkEntity, position: Int)
    }

    /**
     * Placed after the adapter property because initializers run in order. If it were moved above,
     * the later null initializer would clear the adapter.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.to_job_list_rv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = CommonSimpleAdapter<WorkEntity>(FeatureType4TopJobListItemViewHolder::class.java, context)
        itemView.findViewById<RecyclerView>(R.id.to_job_list_rv).adapter = adapter
        adapter!!.registerHolderCallBack(object : FeatureType4TopJobListItemViewHolder.FeatureType4TopJobListItemViewHolderCallBack {
            override fun applyClick(workEntity: WorkEntity, position: Int) {
                // The type check filters out callbacks of other types, so only a matching parent
                // receives the click.
                holderCallback?.let {
                    if (it is FeatureType4TopJobListViewHolder.FeatureType4TopJobListViewHolderCallBack) {
                        it.applyClick(workEntity, position)
                    }
                }
            }
        })
    }
}
