package com.valvira.measure.ui.adapter

import android.view.View
import android.content.Context
import android.location.Address
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleTextBinding
import com.valvira.measure.utilities.designstyle.concatTwo

class AddressListAdapter(private val context: Context,private val iAddressListListener: AddressListListener):
    RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {

    /**
     * The list is lateinit, so setAddressList must run before the adapter is attached;
     * getItemCount reads it and would throw before then.
     */
    private lateinit var addressList: List<Address>

    /**
     * The caller's list is kept as given and every row is redrawn.
     */
    fun setAddressList(addressList: List<Address>){
        this.addressList = addressList
        notifyDataSetChanged()
    }

    class AddressViewHolder(val binding: SimpleTextBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    interface AddressListListener{
        fun onAddressSelected(address: Address)
    }

    //Access a ViewHolder instance, corresponding to the layout we inflate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        //From LayoutInflater, we inflate our XML layout file.. And we return ViewHolder instance
        val binding = SimpleTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return AddressViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return addressList.size
    }


    //binding the data to the ViewHolder
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val binding = holder.binding

        //Step -1 Initialize an empty string
        var addressString : String = ""
        //Step -2 Retrieve the index of last element of the address
        val lastAddressIndex = addressList[position].maxAddressLineIndex

        //Traverse through the address, and generate the string
        if(lastAddressIndex>=0){
            var index = 0
            do {
                val string = addressList[position].getAddressLine(index)
                addressString = concatTwo(addressString, string)
                index += 1
            } while (lastAddressIndex>=index)
        }

        binding.messageText.text = addressString

        // The position is fixed at bind time and the address is looked up when the row is clicked.
        binding.rootLayout.setOnClickListener {
            iAddressListListener.onAddressSelected(addressList[position])
        }
    }

    companion object {
        /** A tap on an address row, for AdapterClickListener. */
        @JvmStatic
        fun onAddressClick(adapter: AddressListAdapter, position: Int, view: View) =
            adapter.iAddressListListener.onAddressSelected(adapter.addressList[position])
    }
}
