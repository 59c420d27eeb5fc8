/*
 * Lists ExportRecord entries as two-line rows, with the file name above the file path, and reports
 * a row tap with the record and its position to an OnSettingClickListener. Items arrive through
 * setItems, which keeps the caller's list and redraws all rows. The companion onItemClickStatic
 * calls the same listener for a given position.
 */
package com.valvira.measure.ui.adapter

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PairTextBinding
import app.measure.model.ExportRecord

class SettingListAdapter(private val context: Context, private val settingListListener: OnSettingClickListener) :
	RecyclerView.Adapter<SettingListAdapter.SettingListViewHolder>() {
	/**
	 * Starts empty, so the list shows nothing until setItems runs.
	 */
	private var settingItems: MutableList<ExportRecord> = mutableListOf()

    class SettingListViewHolder(val binding: PairTextBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stores the caller's list object itself, so later changes to it appear only after another
     * notify.
     */
    fun setItems(settingList: MutableList<ExportRecord>) {
		settingItems = settingList
		notifyDataSetChanged()
	}

	private fun bindItem(holder: SettingListViewHolder, holderPosition: Int) {
		val binding = holder.binding
		binding.firstText.text = settingItems[holderPosition].fileName
		binding.secondText.text = settingItems[holderPosition].filePath
		// Reads the record at tap time, using the position captured when the row was bound.
		binding.root.setOnClickListener {
			settingListListener.onSettingClick(
				settingItems[holderPosition],
				holderPosition
			)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingListViewHolder {
		val binding = PairTextBinding.inflate(LayoutInflater.from(context), parent, false)
		return SettingListViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return settingItems.size
	}

	override fun onBindViewHolder(holder: SettingListViewHolder, position: Int) {
		bindItem(holder, position)
	}

	/**
	 * Called once per tap with the record behind the row and its position in the list.
	 */
	interface OnSettingClickListener {
		fun onSettingClick(setting: ExportRecord, position: Int)
	}


    companion object {
        /** A tap on a setting row, for AdapterClickListener. */
        @JvmStatic
        fun onItemClickStatic(adapter: SettingListAdapter, position: Int, view: View) =
            adapter.settingListListener.onSettingClick(adapter.settingItems[position], position)
    }
}
