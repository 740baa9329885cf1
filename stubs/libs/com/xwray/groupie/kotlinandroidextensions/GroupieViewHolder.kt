// Stand-in for Groupie's kotlin-android-extensions module, which no registry here serves.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

class GroupieViewHolder(val containerView: View?) : com.xwray.groupie.GroupieViewHolder(containerView!!)
