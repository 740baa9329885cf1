/*
 * Groupie list row that shows a separator heading taken from the item's textBefore.
 */
package com.lorvizo.deviceconfigurator.ui.settings.list

import android.widget.TextView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemSeparator
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class SetItemSeparator(val item: ArnaviConfigItem)
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // For items that are not ArnaviConfigItemSeparator, binding sets nothing.
        if(item is ArnaviConfigItemSeparator){
            // A missing heading is shown as "-".
            viewHolder.containerView?.findViewById<TextView>(R.id.text_separator)?.text =  item.textBefore ?: "-"
        }
    }

    override fun getLayout(): Int = R.layout.items_set_separator

}
