/*
 * Groupie list row for a flag-type config item, showing its label, its id as a counter and its
 * value as a checkbox state.
 */
package com.lorvizo.deviceconfigurator.ui.settings.list

import android.widget.CheckBox
import android.widget.TextView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemFlag
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class SetItemFlag(val item: ArnaviConfigItem)
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // This runs before the type check, so the counter shows the id for any ArnaviConfigItem
        // subtype.
        viewHolder.containerView?.findViewById<TextView>(R.id.value_counter_text_flag)?.text = item.id.toString()

        if(item is ArnaviConfigItemFlag){


            // A missing label becomes an empty string here, where the other rows use "-".
            viewHolder.containerView?.findViewById<TextView>(R.id.value_before_text_flag)?.text = item.textBefore ?: ""

            // A null configValue leaves the checkbox unchecked.
            viewHolder.containerView?.findViewById<CheckBox>(R.id.value_set_checkbox)?.isChecked = (item.configValue ?: false)
            viewHolder.containerView?.findViewById<TextView>(R.id.value_counter_text_flag)?.text = item.id.toString()
        }
    }
    override fun getLayout(): Int = R.layout.items_set_flag
}
