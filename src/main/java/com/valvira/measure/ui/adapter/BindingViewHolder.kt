/*
 * Holds an ImageTripleCardBinding for a RecyclerView row, and its root view becomes the holder's
 * item view.
 */
package com.valvira.measure.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTripleCardBinding

class BindingViewHolder(viewBinding: ImageTripleCardBinding) : RecyclerView.ViewHolder(
    viewBinding.root) {
    var binding: ImageTripleCardBinding = viewBinding

}
