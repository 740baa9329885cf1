/*
 * Lists ArnaviConfigTabsUI entries in items_set_category rows, each showing its description.
 * setItems swaps in a new list, onBindViewHolder binds each row by position, and a row tap
 * forwards its item to the current OnItemClickListener.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI

class CategoryUIAdapter() :
    RecyclerView.Adapter<CategoryUIAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun selectItem(item: ArnaviConfigTabsUI)
    }

    var listener: OnItemClickListener? = null
    private var context: Context? = null

    /**
     * The list starts empty, so getItemCount returns 0 and nothing is drawn until setItems
     * supplies entries.
     */
    private var mData: MutableList<ArnaviConfigTabsUI>? = mutableListOf()

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): CategoryUIAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.items_set_category, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryUIAdapter.ViewHolder, position: Int) {
        val item = mData?.get(position)
        item?.let {
            holder.onBind(it, position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            context = itemView.context
        }

        fun onBind(item: ArnaviConfigTabsUI, position: Int) {
            itemView.findViewById<TextView>(R.id.text_category).text =
                item.description
            // Each bind replaces the row's click handler, so a recycled view reports the item it
            // currently shows, not one it showed earlier.
            itemView.setOnClickListener { listener?.selectItem(item) }
        }
    }

    fun setItems(it: List<ArnaviConfigTabsUI>?) {
        // Clearing before adding means a null or empty argument leaves the list empty, and
        // notifyDataSetChanged then redraws every row.
        mData?.clear()
        it?.let { items -> mData?.addAll(items) }
        notifyDataSetChanged()
    }
}
