/*
 * Shows ItemType entries as rows with an icon, a title and an enabled or disabled background, and
 * reports taps to an ItemTypeListener with the item and its current enabled flag. Taps pass
 * through tryAcquireClick, which lets one click through and then refuses others until a
 * Handler-posted runnable clears debounceActive. The row click listener and the companion
 * forwardItemClick share that gate, so a tap on either path blocks the other for the hold-off
 * time. The adapter never changes enabled itself; the listener has to update the list and get the
 * rows rebound.
 */
package com.valvira.measure.ui.adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.R
import app.binding.CardItemBinding3
import app.model2.ItemType

class ItemTypeAdapter(private val context: Context, private val itemTypeList: List<ItemType>, private val listener: ItemTypeListener) : RecyclerView.Adapter<ItemTypeAdapter.ItemTypeViewHolder>() {

    /**
     * Click gate: 0 means free, and 1 means a click was let through and the hold-off is running.
     */
    private var debounceActive = 0

    /**
     * Handler() binds to the Looper of the thread that creates the adapter, so the reset runnables
     * run on that thread, normally the main thread.
     */
    private val clickHandler = Handler()

	// Lets a click through only when no other click is pending; the flag is cleared after a delay
	fun tryAcquireClick(ms: Long): Boolean {
        val handler = clickHandler
        val clickingFree = Runnable { debounceActive = 0 }
		// Example with ms=1000: a tap at t=0 passes and schedules the reset for t=1000, while a
		// tap at t=300 is refused and posts another reset for t=1300.
		return if (debounceActive == 0) {
            debounceActive = 1
            // Drops every pending reset, including those posted by refused taps, so only the new
            // ms delay decides when the gate reopens.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(clickingFree, ms)
			true
		} else {
			handler.postDelayed(clickingFree, 1000L)
			false
		}
	}

    class ItemTypeViewHolder(val binding: CardItemBinding3) : RecyclerView.ViewHolder(binding.root)

	private fun bindItemType(holder: ItemTypeViewHolder, holderPosition: Int) {
		val binding = holder.binding
        binding.image.setImageResource(itemTypeList[holderPosition].iconId)
		binding.text.text = itemTypeList[holderPosition].title
		/**
		 * The divider shows only for disabled items: enabled rows get GONE plus the enabled
		 * background, and disabled rows get VISIBLE plus the disabled background.
		 */
		binding.divider.visibility = if (itemTypeList[holderPosition].enabled) {
			binding.root.setBackgroundColor(
				ContextCompat.getColor(
					context,
                    R.color.item_type_enabled_background
				)
			)
			View.GONE
		} else {
			binding.root.setBackgroundColor(
				ContextCompat.getColor(
					context,
                    R.color.item_type_disabled_background
				)
			)
			View.VISIBLE
		}
		binding.root.setOnClickListener {
			// The listener receives the enabled flag as it stands at tap time, not a toggled
			// value, and the item is read by the position captured at bind time.
			if (tryAcquireClick(1000)) {
				listener.onItemTypeToggled(
					itemTypeList[holderPosition],
					itemTypeList[holderPosition].enabled
				)
			}
		}

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTypeViewHolder {
		val binding = CardItemBinding3.inflate(LayoutInflater.from(context), parent, false)
		return ItemTypeViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return itemTypeList.size
	}

	override fun onBindViewHolder(holder: ItemTypeViewHolder, position: Int) {
		bindItemType(holder, position)
	}

	interface ItemTypeListener {
		fun onItemTypeToggled(itemType: ItemType, enabled: Boolean)
	}


    companion object {
        /** A tap on an item type, let through once a second, for AdapterClickListener. */
        @JvmStatic
        fun forwardItemClick(adapter: ItemTypeAdapter, position: Int, view: View) {
            if (adapter.tryAcquireClick(1000)) {
                adapter.listener.onItemTypeToggled(
                    adapter.itemTypeList[position],
                    adapter.itemTypeList[position].enabled
                )
            }
        }

        /** The delayed end of the click hold-off, for DispatchRunnable. */
        @JvmStatic
        fun forwardUnlockClick(adapter: ItemTypeAdapter) {
            // Clears the gate without removing runnables already posted, so a pending reset still
            // runs later.
            adapter.debounceActive = 0
        }
    }
}
