/*
 * Shows ViewInfo entries as rows, each with a title and a design-style view drawn with the shared
 * ItemGeometry in the closed open state. Each bind rebuilds the row from keyDesignListArrayList by
 * position. Both that list and designDims are public vars, so a caller that changes them must
 * notify the adapter to get a redraw.
 */
package com.valvira.measure.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DesignStyleBinding
import app.window.model.ItemGeometry
import app.model2.ViewInfo
import app.model.OpenState

class KeyDesignAdapter(var keyDesignListArrayList: ArrayList<ViewInfo>, var designDims: ItemGeometry) :
    RecyclerView.Adapter<KeyDesignAdapter.KeyDesignViewHolder>() {

    class KeyDesignViewHolder(val binding: DesignStyleBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun bindKeyDesign(holder: KeyDesignViewHolder, holderPosition: Int) {
        val binding = holder.binding
        binding.designStyle.viewedFrom = keyDesignListArrayList[holderPosition].viewedFrom
        /**
         * Every bind sets the closed state by its ordinal, so a recycled view never keeps another
         * row's mode.
         */
        binding.designStyle.designMode = OpenState.CLOSED.ordinal
        val designStyle = keyDesignListArrayList[holderPosition].designStyle
        /**
         * With a null style, setDesignStyle is skipped and the view is hidden, so a recycled view
         * does not show the style from its earlier bind.
         */
        if (designStyle != null) {
            binding.designStyle.setDesignStyle(designStyle, designDims, false)
            binding.designStyle.visibility = View.VISIBLE
        } else {
            // INVISIBLE, rather than GONE, keeps a style-less row the same size as rows that show
            // a style.
            binding.designStyle.visibility = View.INVISIBLE
        }
        /**
         * Forces a redraw so the new viewedFrom, mode and style are painted, even on a recycled
         * view.
         */
        binding.designStyle.invalidate()
        binding.title.text = keyDesignListArrayList[holderPosition].title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyDesignViewHolder {
        // Inflates from the parent's context, so this adapter holds no Context of its own.
        val binding = DesignStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeyDesignViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return keyDesignListArrayList.size
    }

    override fun onBindViewHolder(holder: KeyDesignViewHolder, position: Int) {
        bindKeyDesign(holder, position)
    }
}
