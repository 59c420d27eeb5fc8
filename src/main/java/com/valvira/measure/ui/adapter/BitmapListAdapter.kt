package com.valvira.measure.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTripleCardBinding

class BitmapListAdapter(
    private val context: Context,
    private val sourceBitmaps: java.util.ArrayList<Bitmap?>,
    private val listener: BitmapClickListener,
) : RecyclerView.Adapter<BindingViewHolder>() {
    /**
     * bitmaps starts as the same list object the caller passed in, so inserts, removes and swaps
     * here also change the caller's list until setBitmaps or submitBitmaps replaces it.
     */
    private var bitmaps = sourceBitmaps

    interface BitmapClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Inserts a new bitmap at the specified position.
     */
    fun insertBitmap(position: Int, bitmap: Bitmap) {
        bitmaps.add(position, bitmap)
        notifyItemInserted(position + 2)
    }

    /**
     * Adds a new bitmap at the end of the list.
     */
    fun addBitmap(bitmap: Bitmap) {
        bitmaps.add(bitmap)
        notifyItemInserted(bitmaps.size + 1)
    }

    /**
     * Replaces the bitmap at the given position with a new bitmap.
     */
    fun replaceBitmap(position: Int, bitmap: Bitmap) {
        bitmaps[position] = bitmap
        notifyItemChanged(position + 2)
    }

    /**
     * Retrieves an ArrayList of bitmap images managed by this adapter.
     */
    fun getBitmaps(): java.util.ArrayList<Bitmap?> {
        // Returns the live list rather than a copy. Changes made through it send no notify calls.
        return bitmaps
    }

    /**
     * Swaps two bitmap images at the specified positions.
     */
    fun swapBitmaps(position1: Int, position2: Int) {
        // Both positions must be in range. The two rows are redrawn in place rather than animated
        // as a move.
        val temp = bitmaps[position1]
        bitmaps[position1] = bitmaps[position2]
        bitmaps[position2] = temp
        notifyItemChanged(position1 + 2)
        notifyItemChanged(position2 + 2)
    }

    /**
     * Inflates the layout for a bitmap item and creates a ViewHolder instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ImageTripleCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return BindingViewHolder(binding)
    }

    /**
     * Positions 0 and 1 show the first and second image views; later positions
     * show the bitmap at position - 2 in the third image view.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Negative values skip binding entirely, so the recycled views keep whatever they showed
        // before.
        if (holder.adapterPosition >= 0) {
            val binding = holder.binding

            when (holder.adapterPosition) {
                0 -> {
                    binding.image2.visibility = View.GONE
                    binding.image3.visibility = View.GONE
                    binding.image1.visibility = View.VISIBLE
                }

                1 -> {
                    binding.image1.visibility = View.GONE
                    binding.image3.visibility = View.GONE
                    binding.image2.visibility = View.VISIBLE
                }

                else -> {
                    binding.image1.visibility = View.GONE
                    binding.image2.visibility = View.GONE
                    binding.image3.visibility = View.VISIBLE

                    // Rows past the first two read the list two slots back, so a value of 5 shows
                    // element 3. A null entry is passed straight to setImageBitmap.
                    binding.image3.setImageBitmap(bitmaps[holder.adapterPosition - 2])
                }
            }
            // The click handler reads the holder when tapped, not when bound, so it reports the
            // holder's state at click time.
            binding.root.setOnClickListener { handleHolderClick(holder) }
        }
    }

    /**
     * Passes the clicked holder's current position to the listener.
     */
    private fun handleHolderClick(holder: BindingViewHolder) {
        listener.onItemClick(holder.adapterPosition)
    }

    /**
     * Removes the bitmap from the dataset at the specified position and notifies the adapter of the removal.
     *
     * @param position The position of the bitmap to be removed from the dataset.
     */
    fun removeBitmap(position: Int) {
        bitmaps.removeAt(position)
        notifyItemRemoved(position + 2)
    }

    fun setBitmaps(newBitmaps: java.util.ArrayList<Bitmap?>) {
        // Unlike submitBitmaps, this replaces the list without any notify call, so rows already on
        // screen stay as they were.
        bitmaps = newBitmaps
    }

    /**
     * Submits a new list of bitmaps to the `BitmapListAdapter` and notifies the adapter
     * to refresh its data using `notifyDataSetChanged()`.
     *
     * @param bitmapList An ArrayList of bitmaps to replace the existing data in the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitBitmaps(bitmapList: java.util.ArrayList<Bitmap?>) {
        this.bitmaps = bitmapList
        notifyDataSetChanged()
    }

    /**
     * Retrieves the total count of items in the data set represented by this adapter.
     *
     * @return The total number of items in the adapter's data set.
     */
    override fun getItemCount(): Int {
        // The count is always the list size plus two: an empty list still gives two rows, and
        // three bitmaps give five.
        return bitmaps.size + 2
    }

    companion object {
        /** A tap on a picture row, for AccountClickRouter. */
        @JvmStatic
        fun onHolderClick(adapter: BitmapListAdapter, holder: BindingViewHolder, view: View) =
            adapter.handleHolderClick(holder)
    }
}
