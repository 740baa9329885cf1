/*
 * Shows ArnaviConfigTabs entries as rows of the items_set_category layout, each row displaying the
 * tab's description. setItems replaces the whole list and triggers a full rebind. onBindViewHolder
 * then fills each row by position, and tapping a row passes its tab to the OnItemClickListener
 * held at that moment.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigTabs

class CategoryAdapter() :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun selectItem(item: ArnaviConfigTabs)
    }

    var listener: OnItemClickListener? = null
    private var context: Context? = null

    /**
     * setItems copies elements into this list instead of keeping the caller's list, so later
     * changes to the caller's list stay hidden until setItems runs again.
     */
    private var mData: MutableList<ArnaviConfigTabs>? = mutableListOf()

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): CategoryAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.items_set_category, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryAdapter.ViewHolder, position: Int) {
        val item = mData?.get(position)
        item?.let {
            holder.onBind(it, position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            context = itemView.context
        }

        fun onBind(item: ArnaviConfigTabs, position: Int) {
            itemView.findViewById<TextView>(R.id.text_category).text =
                item.description
            // listener is read at tap time, so a listener set after binding still gets clicks, and
            // a null listener makes the tap do nothing.
            itemView.setOnClickListener { listener?.selectItem(item) }
        }
    }

    fun setItems(it: List<ArnaviConfigTabs>?) {
        // A null argument leaves the list empty and the view blank.
        mData?.clear()
        it?.let { items -> mData?.addAll(items) }
        notifyDataSetChanged()
    }
}
