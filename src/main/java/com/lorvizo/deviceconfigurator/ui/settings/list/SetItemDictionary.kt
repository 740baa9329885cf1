/*
 * Groupie list row that shows a dictionary-type config item: its label, its id as a counter, and
 * the list entry picked by its stored value. Binding does nothing unless the item is an
 * ArnaviConfigItemDictionary, so rows built from other subtypes keep the layout's default text.
 */
package com.lorvizo.deviceconfigurator.ui.settings.list

import android.widget.TextView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemDictionary
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class SetItemDictionary(val item: ArnaviConfigItem)
    : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        if(item is ArnaviConfigItemDictionary){
            viewHolder.containerView?.findViewById<TextView>(R.id.value_before_text_dictionary)?.text = item.textBefore
            viewHolder.containerView?.findViewById<TextView>(R.id.value_counter_text_dictionary)?.text = item.id.toString()


            val dictionaryKey = item.configValue

            // When configValue is null, the value text is not set at all.
            if (dictionaryKey != null) {
                // The stored value is used as a position in listItems, not as a lookup key:
                // configValue 2 shows listItems[2] through toString().
                val index = dictionaryKey.toInt()
                val value = item.listItems!![index]
                val stringValue = value.toString()

                viewHolder.containerView?.findViewById<TextView>(R.id.value_set)?.text = stringValue
            }

        }
    }

    override fun getLayout(): Int = R.layout.items_set_dictionary

}
