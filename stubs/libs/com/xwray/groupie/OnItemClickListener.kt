// Stand-in for Groupie (com.xwray.groupie), which no registry here serves. Called members only.
package com.xwray.groupie

import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}
