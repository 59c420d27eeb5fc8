package com.valvira.measure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckBoxRowBinding
import app.model2.CheckBoxItem
import com.valvira.measure.utilities.DialogHelper

//We are creating the adapter to show the custom list in our dialog
class CustomCheckListAdapter(private val context: Context, private val listType: Int,
                             private val customCheckList: MutableList<CheckBoxItem>, private val iCallbackListenerForCheckList: DialogHelper.CheckListCallback
):  RecyclerView.Adapter<CustomCheckListAdapter.CheckListViewHolder>(){

    //setting up the View Holder class with checkboxRowBinding
    class CheckListViewHolder(var binding: CheckBoxRowBinding): RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListViewHolder {
        val binding = CheckBoxRowBinding.inflate(LayoutInflater.from(context),parent,false)
        return CheckListViewHolder(binding)
    }

    override fun getItemCount(): Int = customCheckList.size

    //Three step process
    //Step-1: Extracting the binding property from the ViewHolder
    //Step-2: Using the binding property to set the correct value of each unique component -(for this the position value is important)
    //Step-3: Finally setting of the listeners
    override fun onBindViewHolder(holder: CheckListViewHolder, position: Int) {
        val binding = holder.binding
        binding.labelText.text = customCheckList[position].name
        //if item is selected, mark it
        if(customCheckList[position].isChecked){
            binding.checkBox.isChecked = true
        } else {
            binding.checkBox.isChecked = false
        }
        // The position is fixed at bind time and used on click.
        binding.rootLayout.setOnClickListener {
            handleItemClick(binding, this, position, it)
        }
    }

    companion object{
        /** A tap on a row, for BindClickListener. */
        @JvmStatic
        fun onItemClick(binding: CheckBoxRowBinding, adapter: CustomCheckListAdapter, position: Int, view: View) =
            handleItemClick(binding, adapter, position, view)

        private fun handleItemClick(binding: CheckBoxRowBinding, adapter: CustomCheckListAdapter, position: Int, it: View) {
            //Toggle the switch value of item is clicked
            val isChecked = !binding.checkBox.isChecked
            binding.checkBox.isChecked = isChecked
            //mark the visible item checked
            adapter.customCheckList[position].isChecked = isChecked
            //send this updated list back to the caller of this adapter
            adapter.iCallbackListenerForCheckList.onCheckItemSelected(adapter.listType,adapter.customCheckList)
        }
    }
}
