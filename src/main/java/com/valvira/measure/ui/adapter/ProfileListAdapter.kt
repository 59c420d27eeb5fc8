/*
 * Lists Profile entries, each row showing a title looked up by profileId through UserRole2, the
 * profile details, its image resource, and a mark shown only when profileSelect is true.
 * setUserList swaps in a new list and rebinds all rows. Taps from a row's listener or from the
 * static onProfileClick both go through handleProfileClick, which passes the Profile and its
 * position to ProfileListListener. The adapter never changes profileSelect itself, so the mark
 * only moves when the caller supplies an updated list.
 */
package com.valvira.measure.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageCardBinding2
import app.model.UserRole2
import app.model2.Profile

class ProfileListAdapter(private val context: Context, private val profileListListener: ProfileListListener)
    : RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound before the first setUserList
     * call.
     */
    private var userList: List<Profile> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setUserList(userList: List<Profile>){
        this.userList = userList
        notifyDataSetChanged()
    }

    class ProfileViewHolder(val binding: ImageCardBinding2): RecyclerView.ViewHolder(binding.root)

    interface ProfileListListener {
        fun onProfileSelected(project: Profile, position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val binding = ImageCardBinding2.inflate(LayoutInflater.from(context),parent,false)
        return ProfileViewHolder(binding)
    }

    override fun getItemCount(): Int = userList.size

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val binding = holder.binding
        binding.textView2.text = UserRole2.getTitleById(context, userList[position].profileId)
        binding.textView1.text = userList[position].profileDetails
        // Both branches set visibility because holders are recycled; without the GONE branch a row
        // could keep the mark of an earlier profile.
        if(userList[position].profileSelect){
            binding.imageView1.visibility = View.VISIBLE
        }
        else{
            binding.imageView1.visibility = View.GONE
        }
        binding.imageView2.setImageResource(userList[position].profileImage)

        //Set on the listener
        binding.root.setOnClickListener {
            handleProfileClick(this, position, it)
        }
    }

    companion object{
        /** A tap on a profile, for AdapterClickListener. */
        @JvmStatic
        fun onProfileClick(adapter: ProfileListAdapter, position: Int, view: View) = handleProfileClick(adapter, position, view)

        private fun handleProfileClick(adapter: ProfileListAdapter, position: Int, it: View) {
            // Sends the position along with the Profile, so the listener can tell which row was
            // tapped even when two entries are equal.
            adapter.profileListListener.onProfileSelected(adapter.userList[position], position)
        }
    }
}
