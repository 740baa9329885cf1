/*
 * Shows log entries in a RecyclerView, one inflated item_rv_logs row per ItemLogs entry. The
 * adapter keeps its own list: setItems replaces its contents and addItems appends one entry. Both
 * call notifyDataSetChanged, so every visible row is rebound, not just the changed ones. When
 * bound, each row sets its text color from the entry's type and shows the entry's toString.
 */
package com.lorvizo.deviceconfigurator.ui.logs

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ItemLogs

class LogsAdapter constructor(listener: OnItemClickListener) : RecyclerView.Adapter<LogsAdapter.DeviceAdapterViewHolder>() {
    private var context: Context? = null
    /**
     * Only assigned in init, to an empty list, so the null checks below never find null.
     */
    private var mData: MutableList<ItemLogs>? = null
    private var isFirst = false
    var listener: OnItemClickListener? = listener


    init {
        mData = ArrayList()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, itemType: Int): DeviceAdapterViewHolder {
        isFirst = true
        val inflater = LayoutInflater.from(viewGroup.context)
        val v = inflater.inflate(R.layout.item_rv_logs, viewGroup, false)
        return DeviceAdapterViewHolder(v)
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    override fun onBindViewHolder(holder: DeviceAdapterViewHolder, position: Int) {
        if (mData != null) {
            val item = mData!![position]
            holder.onBind(item, position)
        }
    }

    fun addItems(list: ItemLogs) {
        mData?.add(list)
        notifyDataSetChanged()
    }

    /**
     * A null list leaves the adapter empty; the entries are copied into mData, so later changes to
     * the caller's list appear only after another call.
     */
    fun setItems(list: List<ItemLogs>?) {
        mData?.clear()
        if (list != null) {
            mData?.addAll(list)
        }
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun edit(item: ItemLogs)
    }

    inner class DeviceAdapterViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: ItemLogs, pos: Int) {
            // TYPE_IS_SEND rows get their own highlight color; TYPE_DEFAULT and every other type
            // share #ffffff.
            when (item.type) {
                ItemLogs.TYPE_DEFAULT ->
                    itemView.findViewById<TextView>(R.id.text).setTextColor(Color.parseColor("#ffffff"))
                ItemLogs.TYPE_IS_SEND ->
                    itemView.findViewById<TextView>(R.id.text).setTextColor(Color.parseColor("#fffc54"))
                else ->
                    itemView.findViewById<TextView>(R.id.text).setTextColor(Color.parseColor("#ffffff"))
            }
            itemView.findViewById<TextView>(R.id.text).text = item.toString()

        }

        init {
            // Each new holder writes its view's context into the adapter's context field.
            context = itemView.context
        }
    }

}
