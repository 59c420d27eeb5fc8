/*
 * Shows one row per colour in an int array, tinting each row's first image with that colour and
 * showing the second image only on the row at selectedIndex. A tap, whether from the row's own
 * listener or from the static onColorClick entry, goes through handleColorClick. That call moves
 * the selection, reports the colour value to ColorClickListener and rebinds every row so the old
 * mark is cleared. selectPosition moves the selection from code and returns the colour, and
 * getSelectedColor reads it back.
 */
package com.valvira.measure.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageContainerBinding

class ColorPickerAdapter(
    private var colorsList: IntArray,
    private var iColorClickListener: ColorClickListener) : RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {

    /**
     * Starts at 0, so the first colour counts as selected until a tap or selectPosition; with an
     * empty array, getSelectedColor throws.
     */
    private var selectedIndex: Int = 0

    interface ColorClickListener {
        fun onColorSelected(colorCode: Int)
    }

    class ColorViewHolder(val binding: ImageContainerBinding) : RecyclerView.ViewHolder(binding.root)

    companion object{
        /** A tap on a colour row, for AccountClickRouter. */
        @JvmStatic
        fun onColorClick(adapter: ColorPickerAdapter, holder: ColorViewHolder, view: View) =
            handleColorClick(adapter, holder, view)

        private fun handleColorClick(adapter: ColorPickerAdapter, holder: ColorViewHolder, it: View) {
            // Uses the holder's position at tap time, and sets the index before
            // notifyDataSetChanged so the rebind marks the new row.
            adapter.selectedIndex = holder.adapterPosition
            adapter.iColorClickListener.onColorSelected(adapter.colorsList[holder.adapterPosition])
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int): Int{
        selectedIndex = position
        notifyDataSetChanged()
        // A position outside the array throws IndexOutOfBoundsException, but only after
        // selectedIndex has already been changed.
        return colorsList[position]
    }

    fun getSelectedColor(): Int{
        return colorsList[selectedIndex]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ImageContainerBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ColorViewHolder(binding)
    }

    override fun getItemCount(): Int = colorsList.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val binding = holder.binding
        // Both branches set visibility because a recycled holder may still carry the mark from
        // another row.
        if(selectedIndex == holder.adapterPosition){
            binding.secondImage.visibility = View.VISIBLE
        }else{
            binding.secondImage.visibility = View.GONE
        }

        binding.firstImage.setColorFilter(colorsList[holder.adapterPosition])

        binding.root.setOnClickListener {
            handleColorClick(this, holder, it)
        }
    }
}
