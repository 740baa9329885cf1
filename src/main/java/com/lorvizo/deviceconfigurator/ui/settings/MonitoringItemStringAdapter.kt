/*
 * Shows name and value string items in a RecyclerView that uses the items_monitoring layout, with
 * one text view for the name and one for the value. The internal list starts empty. setItems
 * replaces it and addItems appends to it, and each call redraws all rows.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.MonitoringSectionStringItem

class MonitoringItemStringAdapter : RecyclerView.Adapter<MonitoringItemStringAdapter.AdapterViewHolder?>() {

    private var mData: MutableList<MonitoringSectionStringItem>?
    var listener: OnItemClickListener? = null

    init {
        mData = ArrayList()
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun edit(item: MonitoringSectionStringItem)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): AdapterViewHolder {
        val itemHolder = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.items_monitoring, viewGroup, false
        )
        return AdapterViewHolder(itemHolder)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        mData?.let {
            holder.onBind(it[position], position)
        }
    }


    /**
     * Appending still triggers a full notifyDataSetChanged, so every visible row is rebound.
     */
    fun addItems(it: MonitoringSectionStringItem) {
        mData?.add(it)
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the list and shows no rows.
     */
    fun setItems(it: List<MonitoringSectionStringItem>?) {
        mData?.clear()
        if (it != null) {
            mData?.addAll(it)
        }
        notifyDataSetChanged()
    }


    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: MonitoringSectionStringItem, position: Int) {
            // The name and value are shown as they are, with no formatting or lookup.
            itemView.findViewById<TextView>(R.id.name).text = item.name
            itemView.findViewById<TextView>(R.id.value).text = item.value
        }

    }


}
