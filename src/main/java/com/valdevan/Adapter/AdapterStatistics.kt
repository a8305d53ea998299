/*
 * Shows usage statistics in a RecyclerView, with each Model.Statistics row giving a social media
 * name, a last opened date string and an open count. The list is read live on every bind and
 * count, updateList swaps it and redraws every row, and row clicks reach the hosting fragment
 * through the StatisticsClick interface. The icon for each row comes from a fixed table of eight
 * drawables keyed by position, not from the model.
 */
package com.valdevan.Adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.common.view.CTextView
import com.valdevan.Model.Model
import com.valdevan.R

class AdapterStatistics(
    val fragment: Fragment,
    var data: ArrayList<Model.Statistics>
) : RecyclerView.Adapter<AdapterStatistics.MyViewHolder>() {
    var statisticClick: StatisticsClick? = null

    interface StatisticsClick {
        fun statisticClick(item: Model.Statistics)
    }

    /**
     * Only the reference is stored, so later changes the caller makes to userList show up on the
     * next redraw; notifyDataSetChanged rebinds every row.
     */
    fun updateList(userList: ArrayList<Model.Statistics>) {
        data = userList
        notifyDataSetChanged()
    }

    /**
     * The position must lie in 0 until data.size, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Model.Statistics {
        return data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // The row is inflated without attaching it, because the RecyclerView adds the row to
        // parent itself.
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_statistics_list,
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

    /**
     * SuppressLint turns off the lint check on text built in code, such as the
     * openCount.toString() value set below.
     */
    @SuppressLint("SetTextI18n")
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Model.Statistics, position: Int) {
            val tvStatisticsName: CTextView = itemView.findViewById(R.id.tvStatisticsName)
            tvStatisticsName.text = item.socialMediaName
            val tvLastOpenedDate: CTextView = itemView.findViewById(R.id.tvLastOpenedDate)
            tvLastOpenedDate.text = item.lastOpenedDate
            val tvOpenedTimes: CTextView = itemView.findViewById(R.id.tvOpenedTimes)
            tvOpenedTimes.text = item.openCount.toString()
            // The icon is chosen by row position, not by the item itself
            when (position) {
                // Positions 0 to 7 each get one drawable; for position 8 or higher the else branch
                // sets nothing, so a recycled view keeps the icon from the row it showed before.
                0 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.facebook)
                1 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.ic_whatsapp)
                2 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.ic_hangouts)
                3 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.ic_skype)
                4 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.fp_instagram)
                5 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.ic_messenger)
                6 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.hike)
                7 -> itemView.findViewById<ImageView>(R.id.ivStatistics).setImageResource(R.drawable.fp_twitter)
                else -> {
                }
            }

            // The hosting fragment is expected to handle row clicks
            itemView.setOnClickListener {
                // The field is overwritten from the fragment on every click, so an outside
                // assignment to statisticClick has no effect on which handler runs.
                statisticClick = fragment as StatisticsClick
                if (statisticClick != null) statisticClick!!.statisticClick(item)
            }
        }

    }

}
