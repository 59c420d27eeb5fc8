package com.valvira.measure.ui.adapter

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardTextBinding
import app.model.FrameMaterial
import app.measure.model.ExportRecord

class SettingListAdapter2(
    private val context: Context,
    private val listener: SettingListListener,
) : RecyclerView.Adapter<SettingListAdapter2.SettingViewHolder>() {
    /**
     * Starts empty, so the adapter reports zero items before the first submitList.
     */
    private var settingList: List<ExportRecord> = java.util.ArrayList()

    // ViewHolder: holds the views for each item in the RecyclerView
    class SettingViewHolder(val binding: CardTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates the layout for the setting item and returns a new ViewHolder.
     *
     * @param parent The parent view group.
     * @param viewType The view type of the new view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val binding = CardTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return SettingViewHolder(binding)
    }

    /**
     * Sets the material label and records details to their respective text views, and
     * assigns click and long-press listeners for the setting record.
     *
     * @param holder The ViewHolder containing views for each setting item.
     * @param position The position of the item in the adapter's list to bind to the holder.
     */
    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        // The label is looked up from exportType on every bind.
        holder.binding.cardTextHint.text =
            FrameMaterial.getLabel(context, settingList[position].exportType)

        holder.binding.cardTextTitle.text = settingList[position].fileName
        holder.binding.cardTextDescription.text = settingList[position].filePath

        holder.binding.root.setOnClickListener {
            // Uses the position captured at bind time to look up the record, and passes both the
            // record and that index to the listener.
            listener.onSettingClick(settingList[position], position)
        }
        holder.binding.root.setOnLongClickListener {
            listener.onSettingLongPress(settingList[position].exportId)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }
    }

    /**
     * Submits a new list of setting records to be displayed in the `SettingListAdapter2`.
     * Notifies the adapter that the dataset has changed.
     *
     * @param settingList List of [ExportRecord] objects representing the settings to be displayed.
     */
    fun submitList(settingList: List<ExportRecord>) {
        // Keeps the given list by reference. Every submit redraws all rows.
        this.settingList = settingList
        notifyDataSetChanged()
    }

    /**
     * Returns the number of items in the setting list managed by this [SettingListAdapter2].
     * This function is used by RecyclerView to determine the dataset size.
     */
    override fun getItemCount(): Int {
        return settingList.size
    }

    interface SettingListListener {
        fun onSettingClick(product: ExportRecord, position: Int)
        fun onSettingLongPress(id: Long)
    }

    companion object {
        /** A tap on a setting card, for AdapterClickListener. */
        @JvmStatic
        fun onItemClick(adapter: SettingListAdapter2, position: Int, view: View) =
            adapter.listener.onSettingClick(adapter.settingList[position], position)

        /** A long press on a setting card (consumed), for ItemLongClickListener. */
        @JvmStatic
        fun onItemLongClick(adapter: SettingListAdapter2, position: Int, view: View): Boolean {
            adapter.listener.onSettingLongPress(adapter.settingList[position].exportId)
            return true
        }
    }
}
