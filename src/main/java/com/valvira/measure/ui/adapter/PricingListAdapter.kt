/*
 * Lists ProjectInfo entries by project name, with an icon shown only for synced projects. A tap
 * passes the project and its position to PricingItemListener.onItemClick, and a long press passes
 * the project id to onItemDelete. Items start empty and arrive through setItems. The companion
 * functions take the adapter and a position and call the same listener methods as the row
 * listeners.
 */
package com.valvira.measure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding2
import app.measure.model.ProjectInfo

class PricingListAdapter(private val context: Context, private val settingListListener: PricingItemListener) :
	RecyclerView.Adapter<PricingListAdapter.PricingViewHolder>() {
	/**
	 * Empty until setItems is called, so getItemCount is 0 and no row binds before then.
	 */
	private var pricingItems: MutableList<ProjectInfo> = mutableListOf()

    class PricingViewHolder(val binding: CardItemBinding2) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps the caller's list object itself, not a copy, and redraws every row.
     */
    fun setItems(settingList: MutableList<ProjectInfo>) {
		pricingItems = settingList
		notifyDataSetChanged()
	}

	private fun bindPricing(holder: PricingViewHolder, holderPosition: Int) {
		val binding = holder.binding
		binding.labelText.text = pricingItems[holderPosition].projectName
		// Visibility is set in both branches so a recycled row never keeps the icon from a synced
		// project.
		if (pricingItems[holderPosition].synced) {
			binding.iconImage.visibility = View.VISIBLE
		} else {
			binding.iconImage.visibility = View.GONE
		}
		// Reads the item at tap time, using the position captured when the row was bound.
		binding.root.setOnClickListener { settingListListener.onItemClick(pricingItems[holderPosition], holderPosition) }
		// Returning true marks the long press as handled, so the ordinary click does not also fire
		// for the same press.
		binding.root.setOnLongClickListener {
			settingListListener.onItemDelete(pricingItems[holderPosition].projectId)
			true
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricingViewHolder {
		val binding = CardItemBinding2.inflate(LayoutInflater.from(context), parent, false)
		return PricingViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return pricingItems.size
	}

	override fun onBindViewHolder(holder: PricingViewHolder, position: Int) {
		bindPricing(holder, position)
	}

	interface PricingItemListener {
		fun onItemClick(pricingExtra: ProjectInfo, position: Int)

        fun onItemDelete(id: Long)
	}


    companion object {
        /** A tap on a pricing row, for AdapterClickListener. */
        @JvmStatic
        fun onItemClickStatic(adapter: PricingListAdapter, position: Int, view: View) =
            adapter.settingListListener.onItemClick(adapter.pricingItems[position], position)

        /** A long press on a pricing row deletes it (the press is consumed), for ItemLongClickListener. */
        @JvmStatic
        fun onItemLongClickStatic(adapter: PricingListAdapter, position: Int, view: View): Boolean {
            adapter.settingListListener.onItemDelete(adapter.pricingItems[position].projectId)
            return true
        }
    }
}
