/*
 * Shows Bluetooth devices in a RecyclerView list and reports taps on a row to an
 * OnItemClickListener. setItems replaces the whole list sorted by signal, strongest first, and
 * addItem appends one entry; both redraw every row. Each row splits the device name into model and
 * number, shows signal in dBm, and toggles the pairing icon and connect button from the device's
 * flags.
 */
package com.lorvizo.deviceconfigurator.ui.choose

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.BtDevices

class DeviceAdapter(
    var listener: OnItemClickListener?,
) : RecyclerView.Adapter<DeviceAdapter.DeviceAdapterViewHolder>() {

    private var isFirst: Boolean = false
    /**
     * Filled in by each view holder's init from its item view, so it stays null until the first
     * row is created.
     */
    private var context: Context? = null
    private var mData: MutableList<BtDevices>? = mutableListOf()

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int
    ): DeviceAdapterViewHolder {
        isFirst = true
        return LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.items_device, viewGroup, false)
            .let { DeviceAdapterViewHolder(it) }
    }

    override fun getItemCount() = mData?.size ?: 0

    override fun onBindViewHolder(
        holder: DeviceAdapterViewHolder,
        position: Int
    ) {
        mData?.get(position)?.let { item -> holder.onBind(item, position) }
    }

    fun addItem(item: BtDevices) {
        mData?.add(item)
        notifyDataSetChanged()
    }

    fun setItems(items: List<BtDevices>) {
        mData?.clear()
        // Sorting ascending and reversing puts the highest signal first, e.g. -40, -65, -90;
        // reversing also flips the order of equal signals.
        mData?.addAll(items.sortedBy { it.signal }.reversed())
        notifyDataSetChanged()
    }

    private fun timeLevelSwitcher(time: Long): String {
        if (time == 0L){
            return ""
        }
        val ageSeconds = System.currentTimeMillis() / 1000 - time
        return when {
            ageSeconds == 0L -> {
                "<1 sec"
            }
            ageSeconds in 0..60 -> {
                "$ageSeconds sec"
            }
            else -> {
                "> 1 min"
            }
        }
    }

    interface OnItemClickListener {
        fun connect(item: BtDevices)
    }

    inner class DeviceAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            context = itemView.context
        }

        fun onBind(item: BtDevices, position: Int) {
            itemView.findViewById<TextView>(R.id.mac_address).text = item.mac
            // Cleared first because recycled rows may still hold a previous device's signal, and
            // it is only filled in for named devices.
            itemView.findViewById<TextView>(R.id.rssi).text = ""
            if (item.name == null) {
                itemView.findViewById<TextView>(R.id.name).text = "no name"
            } else {
                // A name such as A_12 gives model A and number 12, shown as "ID  12 [A]"; a name
                // without an underscore has number -.
                val parts = item.name?.split("_")
                val model = if (parts?.getOrNull(0) != null) parts[0] else "-"
                val number = if (parts?.getOrNull(1) != null) parts[1] else "-"
                itemView.findViewById<TextView>(R.id.name).text = "ID  $number [$model]"
                // A signal of 0 leaves the rssi text empty.
                if (item.signal != 0) {
                    itemView.findViewById<TextView>(R.id.rssi).text = "${item.signal} dBm"
                }
            }
            if (item.isPaired) {
                itemView.findViewById<ImageView>(R.id.image_pair).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image_pair).visibility = View.GONE
            }
            if (item.isOnline) {
                itemView.findViewById<AppCompatButton>(R.id.button_connect).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatButton>(R.id.button_connect).visibility = View.GONE
            }

            // The whole row, not the connect button, takes the tap, so listener.connect fires for
            // offline devices too.
            itemView.setOnClickListener {
                listener?.connect(item)
            }
        }
    }

}
