// Stand-in for Groupie (com.xwray.groupie), which no registry here serves. Called members only.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
