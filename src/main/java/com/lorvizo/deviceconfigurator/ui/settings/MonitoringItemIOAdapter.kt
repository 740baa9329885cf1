/*
 * Shows pin monitoring items in a RecyclerView, each row as a label and a value in the two text
 * views of the items_monitoring layout. Rows come from an internal list. setItems replaces the
 * whole list and addItems appends one item, and both then redraw every row. When a row is bound,
 * its view holder builds the label from "PIN", the id, a direction string and a type string. It
 * formats the value according to the item's type code. String resources are resolved through the
 * Context passed to the constructor.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.MonitoringSectionIOItem

/**
 * The Context is kept so that the inner view holder can look up string resources while binding.
 */
class MonitoringItemIOAdapter(val context: Context) : RecyclerView.Adapter<MonitoringItemIOAdapter.AdapterViewHolder?>() {

    /**
     * Only init assigns this field, giving it an empty list that is later cleared or extended but
     * never replaced, so the safe calls below always run.
     */
    private var mData: MutableList<MonitoringSectionIOItem>?
    var listener: OnItemClickListener? = null

    init {
        mData = ArrayList()
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun edit(item: MonitoringSectionIOItem)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): AdapterViewHolder {
        val itemHolder = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.items_monitoring, viewGroup, false
        )
        return AdapterViewHolder(itemHolder)
    }

    override fun getItemCount(): Int {
        // Returns zero only while the list is null. It also returns zero after setItems(null).
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        mData?.let {
            holder.onBind(it[position], position)
        }
    }


    /**
     * notifyDataSetChanged rebinds every row, not only the appended one.
     */
    fun addItems(it: MonitoringSectionIOItem) {
        mData?.add(it)
        notifyDataSetChanged()
    }

    /**
     * A null argument clears the list, so setItems(null) leaves zero rows.
     */
    fun setItems(it: List<MonitoringSectionIOItem>?) {
        mData?.clear()
        if (it != null) {
            mData?.addAll(it)
        }
        notifyDataSetChanged()
    }


    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: MonitoringSectionIOItem, position: Int) {
            val outText = StringBuilder()
            val outValue = StringBuilder()
            // The resource strings are appended straight after the id with no separator, so any
            // spacing has to come from the resources themselves.
            outText.append("PIN ").append(item.id)

            // If the direction code is anything other than 'I' or 'O', nothing is added to the
            // label.
            if (item.inputOutput == 'I') {
                outText.append(context.getString(R.string.title_input))
            } else if (item.inputOutput == 'O') {
                outText.append(context.getString(R.string.title_output))
            }

            // The type code picks the label suffix and the value format. For example, type 'A'
            // with value "1200" shows "1200" followed by the title_mv string. For 'D' or '1', a
            // value other than "0" or "1" leaves the value text empty. An unknown type adds no
            // suffix and leaves the value empty.
            if (item.type == 'D') {
                outText.append(context.getString(R.string.title_discrete))
                if (item.value == "0") {
                    outValue.append(context.getString(R.string.title_off))
                } else if (item.value == "1") {
                    outValue.append(context.getString(R.string.title_on))
                }
            } else if (item.type == 'I') {
                outText.append(context.getString(R.string.title_impulse))
                outValue.append(item.value)
            } else if (item.type == 'A') {
                outText.append(context.getString(R.string.title_analog))
                outValue.append(item.value).append(context.getString(R.string.title_mv))
            } else if (item.type == 'F') {
                outText.append(context.getString(R.string.title_frequency))
                outValue.append(item.value)
            } else if (item.type == '1') {
                outText.append(context.getString(R.string.title_mode))
                if (item.value == "0") {
                    outValue.append(context.getString(R.string.title_off))
                } else if (item.value == "1") {
                    outValue.append(context.getString(R.string.title_on))
                }
            }

            // Both text views are set on every bind, so a recycled row never keeps text from a
            // previous item.
            itemView.findViewById<TextView>(R.id.name).text = outText.toString()
            itemView.findViewById<TextView>(R.id.value).text = outValue.toString()
        }

    }


}
