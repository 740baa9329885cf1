// Stand-in for Groupie (com.xwray.groupie), which no registry here serves. Called members only.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a flat list of items; each item's layout is its view type.
 */
class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<Item<*>>()
    private var onItemClickListener: OnItemClickListener? = null

    fun add(item: Item<*>) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return items.first { it.getLayout() == viewType }.createViewHolder(itemView) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position] as Item<VH>
        item.bind(holder, position)
        holder.itemView.setOnClickListener { view -> onItemClickListener?.onItemClick(item, view) }
    }
}
