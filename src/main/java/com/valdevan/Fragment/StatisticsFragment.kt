/*
 * Shows a list of messaging apps with how many times and when each was last opened from this
 * screen, and keeps that list as JSON in shared preferences. onCreateView first sets the host
 * toolbar, then setData loads the saved list or builds default entries and binds it to the
 * RecyclerView. A row tap comes back through statisticClick, which maps the row id to a package
 * name. launchApps then updates the matching entry, saves the whole list, reloads it through
 * setData and starts the app. statisticsArray is the state shared by these steps and is replaced
 * on each setData call.
 */
package com.valdevan.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.welvavik.donor.Global.SharedPreference
import com.welvavik.donor.Global.StaticDataUtility
import com.common.view.CBTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdevan.Adapter.AdapterStatistics
import com.valdevan.Global.Global
import com.valdevan.Model.Model
import com.valdevan.R

class StatisticsFragment : BaseFragment(), AdapterStatistics.StatisticsClick {

    private lateinit var adapterStatistics: AdapterStatistics
    /**
     * Entry ids 0 to 7 must line up with the branches in statisticClick. launchApps changes
     * entries in place before saving the list.
     */
    private lateinit var statisticsArray: ArrayList<Model.Statistics>

    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView has to be set before setData runs, because setData looks up the RecyclerView on
        // it.
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false)

        onCreateActions()
        setData()

        return rootView
    }

    private fun setData() {
        statisticsArray = arrayListOf()

        // If a saved value exists, it is parsed as JSON. Otherwise the eight default entries below
        // are used, each with a count of zero.
        if (SharedPreference.GetPreferences(context!!, StaticDataUtility.sPREFERENCE_NAME, StaticDataUtility.sStatisticsList) != null) {
            val json = SharedPreference.GetPreferences(context!!, StaticDataUtility.sPREFERENCE_NAME, StaticDataUtility.sStatisticsList)
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Model.Statistics objects rather than generic maps.
            val type = object : TypeToken<ArrayList<Model.Statistics>>() {

            }.type

            statisticsArray = gson.fromJson(json, type)
        } else {
            // No saved statistics yet: start with every app unopened
            statisticsArray.add(Model.Statistics(0, "Lite", "Not opened", 0))
            statisticsArray.add(Model.Statistics(1, "WhatsApp", "Not opened", 0))
            statisticsArray.add(Model.Statistics(2, "Hangouts", "Not opened", 0))
            statisticsArray.add(Model.Statistics(3, "Skype", "Not opened", 0))
            statisticsArray.add(Model.Statistics(4, "Instagram", "Not opened", 0))
            statisticsArray.add(Model.Statistics(5, "Messenger", "Not opened", 0))
            statisticsArray.add(Model.Statistics(6, "Hike", "Not opened", 0))
            statisticsArray.add(Model.Statistics(7, "Twitter", "Not opened", 0))
        }

        // Each call creates a new layout manager and adapter. After a save, the rows shown are the
        // objects just re-read from preferences.
        rootView.findViewById<RecyclerView>(R.id.rvStatistics).layoutManager = LinearLayoutManager(context)
        adapterStatistics = AdapterStatistics(this@StatisticsFragment, statisticsArray)
        rootView.findViewById<RecyclerView>(R.id.rvStatistics).adapter = adapterStatistics
    }

    private fun onCreateActions() {
        // These views belong to the host activity, so the fragment must be attached. Otherwise the
        // !! throws.
        activity!!.findViewById<ImageView>(R.id.ivHamburger).visibility = View.VISIBLE
        activity!!.findViewById<CBTextView>(R.id.tvTitle).visibility = View.VISIBLE
        activity!!.findViewById<ImageView>(R.id.ivGift).visibility = View.VISIBLE
        activity!!.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        activity!!.findViewById<CBTextView>(R.id.tvTitle).text = "Messenger"
    }

    override fun statisticClick(item: Model.Statistics) {

        // An id outside 0 to 7 matches no branch, so nothing is launched, but the broadcast below
        // is still sent.
        when (item.id) {
            0 -> {
                launchApps(context!!, "com.facebook.lite", "Facebook Lite", item)
            }
            1 -> {
                launchApps(context!!, "com.whatsapp", "WhatsApp", item)
            }
            2 -> {
                launchApps(context!!, "com.google.android.talk", "Hangouts", item)
            }
            3 -> {
                launchApps(context!!, "com.skype.raider", "Skype", item)
            }
            4 -> {
                launchApps(context!!, "com.instagram.android", "Instagram", item)
            }
            5 -> {
                launchApps(context!!, "com.facebook.orca", "Messenger", item)
            }
            6 -> {
                launchApps(context!!, "com.bsb.hike", "Hike", item)
            }
            7 -> {
                launchApps(context!!, "com.twitter.android", "Twitter", item)
            }
        }

        // This is sent after every tap, whether or not the app was installed or started.
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(Intent(StaticDataUtility.IS_FOR_ADS))

    }

    private fun launchApps(context: Context, packageName: String, appName: String, item: Model.Statistics) {

        if (Global.isPackageInstalled(packageName, context)) {
            // Entries are matched by id, not by reference, so every entry with that id is updated.
            // The new count is the tapped item's count plus one, so an entry opened 2 times
            // becomes 3.
            for (i in 0 until statisticsArray.size) {
                if (statisticsArray[i].id == item.id) {
                    statisticsArray[i].lastOpenedDate = Global.getCurrentDate("dd-MM hh:mm aa")
                    statisticsArray[i].openCount = item.openCount + 1
                }
            }

            val gson = Gson()
            val jsonList = gson.toJson(statisticsArray)

            // SavePreferences takes no context, so the store is opened first with
            // CreatePreferences.
            SharedPreference.CreatePreferences(context, StaticDataUtility.sPREFERENCE_NAME)
            SharedPreference.SavePreferences(StaticDataUtility.sStatisticsList, jsonList)

            // This replaces statisticsArray with freshly parsed objects and rebuilds the adapter.
            setData()

            // A disabled app, or one with no launcher entry, has no launch intent and is not started.
            val LaunchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
            if (LaunchIntent != null) context.startActivity(LaunchIntent)
        } else {
            // When the app is not installed, nothing is saved and the counts stay the same.
            Global.shortToast(context, "Please install $appName!")
        }
    }

}
