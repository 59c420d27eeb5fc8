package com.valvira.measure.ui.adapter

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleLineBinding
import com.valvira.measure.utilities.AppUtilities
import app.measure.PopularSizes

class PopularSizeAdapter(
    private val context: Context,
    private val listType: Int,
    private val listener: PopularSizeListener,
) :
    RecyclerView.Adapter<PopularSizeAdapter.PopularSizeViewHolder>() {

    /**
     * submitList must run before the RecyclerView asks for the count. Otherwise reading this
     * lateinit property throws.
     */
    private lateinit var popularSizes: List<PopularSizes>

    // ViewHolder for each item
    class PopularSizeViewHolder(val binding: SingleLineBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates the item layout and returns a new ViewHolder instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularSizeViewHolder {
        val binding = SingleLineBinding.inflate(LayoutInflater.from(context), parent, false)
        return PopularSizeViewHolder(binding)
    }

    /**
     * Shows the formatted size and its reference text for the item at the given position.
     */
    override fun onBindViewHolder(holder: PopularSizeViewHolder, position: Int) {
        // Text is the formatted length followed by the reference in parentheses, for example "12
        // (A4)" if the formatter returns "12".
        val measurement =
            AppUtilities.formatMeasurementValue(popularSizes[position].getLength(), true) + " ("+
                    popularSizes[position].getReferenceText()+")"

        holder.binding.messageText.text = measurement

        // The lambda captures the bind-time position and looks the item up again on click.
        // listType is passed back unchanged, so one listener can serve several lists.
        holder.binding.root.setOnClickListener {
            listener.onSizeSelected(
                popularSizes[position].getLength(), popularSizes[position].getReferenceText(), listType
            )
        }
    }

    interface PopularSizeListener {
        fun onSizeSelected(dimension: Float, reference: String, listType: Int)
    }

    /**
     * Submits a new list of PopularSizes to this adapter, replacing the existing data.
     *
     * @param customList A List of PopularSizes objects to be displayed in the RecyclerView.
     */
    fun submitList(customList: List<PopularSizes>) {
        this.popularSizes = customList
        notifyDataSetChanged()
    }

    /**
     * Returns the number of items in the data set held by this adapter.
     */
    override fun getItemCount(): Int = popularSizes.size

    companion object {
        /** A tap on a popular size, for AdapterClickListener. */
        @JvmStatic
        fun onSizeClick(adapter: PopularSizeAdapter, position: Int, view: View) =
            adapter.listener.onSizeSelected(
                adapter.popularSizes[position].getLength(), adapter.popularSizes[position].getReferenceText(), adapter.listType
            )
    }
}
