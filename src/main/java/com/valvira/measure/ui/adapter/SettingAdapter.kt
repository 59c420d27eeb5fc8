/*
 * Shows each ProjectInfo as a row with its name and two switches, one for active and one for
 * synced, and writes switch changes straight back into the list's objects. There is no listener,
 * so the caller reads the changed flags from the same objects it passed in.
 */
package com.valvira.measure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import databinding.SettingBinding
import app.measure.model.ProjectInfo

class SettingAdapter(private val context: Context, val settingList: List<ProjectInfo>) :
	RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    class SettingViewHolder(val binding: SettingBinding) : RecyclerView.ViewHolder(binding.root)

	private fun bindSetting(holder: SettingViewHolder, holderPosition: Int) {
		val binding = holder.binding
		binding.title.text = settingList[holderPosition].projectName
		/**
		 * Listeners are removed before isChecked is set, because setting it would otherwise fire
		 * the previous bind's listener and copy this item's values into the row's earlier item.
		 */
		binding.primaryToggle.setOnCheckedChangeListener(null)
		binding.secondaryToggle.setOnCheckedChangeListener(null)
		binding.primaryToggle.isChecked = settingList[holderPosition].active
		binding.secondaryToggle.isChecked = settingList[holderPosition].synced
		/**
		 * Each switch writes to the item at the position captured here, and a rebind replaces the
		 * listener with one for the new position.
		 */
		binding.primaryToggle.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
			settingList[holderPosition].active = isChecked
		}
		binding.secondaryToggle.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
			settingList[holderPosition].synced = isChecked
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
		val binding = SettingBinding.inflate(LayoutInflater.from(context), parent, false)
		return SettingViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return settingList.size
	}

	override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
		bindSetting(holder, position)
	}

}
