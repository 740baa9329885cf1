/*
 * Shows MonitoringSectionItem entries as rows of the items_monitoring layout, each with a name
 * looked up from string resources and its value as text. Rows come from mData, which setItems
 * replaces as a whole and addItems extends by one. Both make RecyclerView rebind every row.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.MonitoringSectionItem

class MonitoringItemAdapter() :
    RecyclerView.Adapter<MonitoringItemAdapter.AdapterViewHolder>() {

    interface OnItemClickListener {
        fun edit(item: MonitoringSectionItem)
    }

    var listener: OnItemClickListener? = null

    /**
     * The list is filled by copying, so the caller's list is not shared, and a null argument to
     * setItems leaves it empty.
     */
    private var mData: MutableList<MonitoringSectionItem>? = mutableListOf()

    init {
        listener = listener
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int
    ): MonitoringItemAdapter.AdapterViewHolder {
        return AdapterViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.items_monitoring, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: MonitoringItemAdapter.AdapterViewHolder, position: Int) {
        val item = mData?.get(position)
        item?.let {
            holder.onBind(it, position)
        }
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(item: MonitoringSectionItem, position: Int) {
            itemView.findViewById<TextView>(R.id.name).text =
                itemView.context.getString(item.name)

            itemView.findViewById<TextView>(R.id.value).text =
                item.value.toString()
        }
    }

    fun setItems(it: List<MonitoringSectionItem>?) {
        mData?.clear()
        it?.let { items -> mData?.addAll(items) }
        notifyDataSetChanged()
    }

    fun addItems(it: MonitoringSectionItem) {
        mData?.add(it)
        // This notifies a full data change rather than a single insert, so every visible row is
        // rebound after each append.
        notifyDataSetChanged()
    }
}
