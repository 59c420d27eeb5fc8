/*
 * Lists plain strings in single-line rows and reports a tap to TextItemListener with the text, its
 * position and the list type given at construction. setCustomList must run before the RecyclerView
 * asks for the item count, because customList is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.valvira.measure.ui.adapter

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleLineBinding

class TextListAdapter(private val context: Context,
                      private val listType: Int,
                      private val iCustomListListener: TextItemListener
) : RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    private lateinit var customList:List<String>

    class TextViewHolder(val binding: SingleLineBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val binding = SingleLineBinding.inflate(LayoutInflater.from(context), parent,false)

        return TextViewHolder(binding)
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun setCustomList(customList: List<String>){
        this.customList = customList
        notifyDataSetChanged()
    }

    // Return the size of the custom list
    override fun getItemCount() = customList.size

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val binding = holder.binding

        binding.messageText.text = customList[position]

        // The listener gets the position captured when this row was bound, not one looked up at
        // tap time.
        binding.root.setOnClickListener {
           iCustomListListener.onItemClick(customList[position], position, listType)
        }
    }

    interface TextItemListener{
        fun onItemClick(title: String, position: Int, listType: Int)
    }

    companion object {
        /** A tap on a text row, for AdapterClickListener. */
        @JvmStatic
        fun onItemClickBridge(adapter: TextListAdapter, position: Int, view: View) =
            adapter.iCustomListListener.onItemClick(adapter.customList[position], position, adapter.listType)
    }
}
