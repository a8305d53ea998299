/*
 * Shows a list of Model.AllSocialMedia entries in a RecyclerView, one row_social_media_list row
 * per entry, with the entry's name and image resource. The adapter reads the current list on every
 * bind and count, so updateList swaps the whole list and redraws all rows. Row clicks go back to
 * the hosting fragment through the SocialMediaClick interface.
 */
package com.valdevan.Adapter

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.common.view.CTextView
import com.valdevan.Model.Model
import com.valdevan.R

class AdapterAllSocialMedia(
    val fragment: Fragment,
    var data: ArrayList<Model.AllSocialMedia>
) : RecyclerView.Adapter<AdapterAllSocialMedia.MyViewHolder>() {
    var socialMediaClick: SocialMediaClick? = null

    interface SocialMediaClick {
        fun socialMediaClick(item: Model.AllSocialMedia)
    }

    /**
     * Only the reference is stored, so the list stays shared with the caller; notifyDataSetChanged
     * then redraws every row with no per-item animation.
     */
    fun updateList(userList: ArrayList<Model.AllSocialMedia>) {
        data = userList
        notifyDataSetChanged()
    }

    /**
     * The position must lie in 0 until data.size, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Model.AllSocialMedia {
        return data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params resolve.
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_social_media_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

   override fun getItemCount(): Int {
        return data.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up again on each bind rather than kept in the holder, and position
         * is not used in this method.
         */
        fun bind(item: Model.AllSocialMedia, position: Int) {
            val tvSocialMediaName: CTextView = itemView.findViewById(R.id.tvSocialMediaName)
            tvSocialMediaName.text = item.socialMediaName
            val ivSocialMedia = itemView.findViewById<ImageView>(R.id.ivSocialMedia)
               ivSocialMedia.setImageResource(item.socialMediaImage)
            // The hosting fragment is expected to handle row clicks
            itemView.setOnClickListener {
                // The field is set from the fragment on every click, so any value assigned to
                // socialMediaClick from outside is replaced before it is used.
                socialMediaClick = fragment as SocialMediaClick
                if (socialMediaClick != null) socialMediaClick!!.socialMediaClick(item)
            }
        }

    }

}
