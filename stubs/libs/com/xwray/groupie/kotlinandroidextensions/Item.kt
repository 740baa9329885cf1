// Stand-in for Groupie's kotlin-android-extensions module, which no registry here serves.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

abstract class Item : com.xwray.groupie.Item<GroupieViewHolder>() {
    override fun createViewHolder(itemView: View) = GroupieViewHolder(itemView)
}
