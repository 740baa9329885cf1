/*
 * Groupie list row for a text config item, showing the value between its before and after labels;
 * binding runs only for ArnaviConfigItemString.
 */
package com.lorvizo.deviceconfigurator.ui.settings.list

import android.widget.TextView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemString
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class SetItemString(val item: ArnaviConfigItem)
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        if(item is ArnaviConfigItemString){
            viewHolder.containerView?.findViewById<TextView>(R.id.value_before_text)?.text =  item.textBefore ?: "-"
            viewHolder.containerView?.findViewById<TextView>(R.id.value_after_text)?.text =  item.textAfter ?: "-"
            // Only null becomes "-"; an empty string is shown as it is.
            viewHolder.containerView?.findViewById<TextView>(R.id.value_set)?.text =  item.configValue ?: "-"
        }
    }

    /**
     * This is the same layout SetItemInt uses, so both rows share the view ids.
     */
    override fun getLayout(): Int = R.layout.items_set_string

}
