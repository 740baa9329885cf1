/*
 * Groupie list row for an integer config item: the value sits between a text before it and a text
 * after it, and binding runs only for ArnaviConfigItemInt.
 */
package com.lorvizo.deviceconfigurator.ui.settings.list

import android.widget.TextView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemInt
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class SetItemInt(val item: ArnaviConfigItem)
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        if(item is ArnaviConfigItemInt){
            viewHolder.containerView?.findViewById<TextView>(R.id.value_before_text)?.text =  item.textBefore ?: "-"
            viewHolder.containerView?.findViewById<TextView>(R.id.value_after_text)?.text =  item.textAfter ?: "-"
            // The number is shown through toString(), and only the labels around it fall back to
            // "-" when absent.
            viewHolder.containerView?.findViewById<TextView>(R.id.value_set)?.text =  item.configValue.toString()
        }
    }

    /**
     * This reuses the string row layout, so that layout must hold value_before_text,
     * value_after_text and value_set.
     */
    override fun getLayout(): Int = R.layout.items_set_string

}
