// Stand-in for Groupie (com.xwray.groupie), which no registry here serves. Called members only.
package com.xwray.groupie

import android.view.View

/**
 * One row of a GroupAdapter: its layout, the holder made for that layout, and how it binds.
 */
abstract class Item<VH : GroupieViewHolder> {

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    abstract fun createViewHolder(itemView: View): VH
}
