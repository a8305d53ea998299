/*
 * Hosts the main screen: a toolbar, a navigation drawer, a frame that swaps between a statistics
 * fragment and a free fragment, a banner ad and an animated gift icon. onCreate wires everything
 * in a fixed order. It inflates the layout before any synthetic view is touched, and it registers
 * a local broadcast receiver that onDestroy later unregisters. Drawer items and toolbar icons lead
 * to a fragment swap, another activity or a helper inherited from BaseActivity. Ad broadcasts from
 * elsewhere in the app go into a process-wide counter, and every fourth one triggers an
 * interstitial.
 */
package com.valdevan.Acticity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.MenuItem
import android.view.View

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valdevan.Fragment.FreeFragment
import com.valdevan.Fragment.StatisticsFragment
import com.valdevan.R
import com.welvavik.donor.Global.StaticDataUtility

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    // Created and registered in onCreate and unregistered in onDestroy, so it must be set before
    // onDestroy runs.
    private lateinit var commonReceiver: MyBroadCastReceiver
    private lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before toolbar, drawer_layout or nav_view are read, because those
        // synthetic properties look up views inside it.
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        // Only broadcasts whose action is StaticDataUtility.IS_FOR_ADS reach the receiver. They go
        // through LocalBroadcastManager, so they come only from within this app's process.
        val filter = IntentFilter()
        filter.addAction(StaticDataUtility.IS_FOR_ADS)
        commonReceiver = MyBroadCastReceiver()
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commonReceiver, filter)
        ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        nav_view.setNavigationItemSelectedListener(this)
        // Shows the statistics fragment as the start page; later drawer picks replace it in the
        // same R.id.flDashBoard container.
        onCreateActions()
        setWidgetOperations()
        loadAdMobBanner()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate and ends delivery of ad broadcasts to this
        // activity.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commonReceiver)
        super.onDestroy()
    }

    private fun loadAdMobBanner() {
        // The banner view comes from the inflated layout, so this must run after setContentView; a
        // new AdRequest is built on each call.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun onCreateActions() {
        ivHamburger.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        ivGift.visibility = View.VISIBLE
        ivBack.visibility = View.GONE
        tvTitle.text = "Messenger"
        // Plays the raw GIF resource as an animation in the gift icon, which also opens an
        // interstitial when tapped.
        Glide.with(this)
            .asGif()
            .load(R.raw.gift)
            .into(ivGift)
        replaceFragment(isNavigateToHome = true, id = R.id.flDashBoard, fragment = StatisticsFragment(), bundle = Bundle())
    }

    private fun setWidgetOperations() {
        fab.setOnClickListener(this)
        ivHamburger.setOnClickListener(this)
        ivGift.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the activity
        // through the default handling.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each branch either swaps the fragment in R.id.flDashBoard or starts another screen. An
        // id that matches no branch falls through and only closes the drawer.
        when (item.itemId) {
            R.id.navStatistics -> {
                replaceFragment(isNavigateToHome = true, id = R.id.flDashBoard, fragment = StatisticsFragment(), bundle = Bundle())

            }
            R.id.navFree -> {
                replaceFragment(isNavigateToHome = false, id = R.id.flDashBoard, fragment = FreeFragment(), bundle = Bundle())
            }
            R.id.navSetting -> {
                startNewActivity(Intent(this, SettingActivity::class.java))
            }

            R.id.navRate -> {
                rateUs()
            }
            R.id.nav_share -> {
                shareApp()
            }
            R.id.navPrivacyPolicy -> {
                val intent = Intent(this, WebSocialMediaScreen::class.java)
                // The extra keys appUrl and appName are the ones WebSocialMediaScreen reads in
                // getBundleData.
                intent.putExtra("appUrl", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("appName", resources.getString(R.string.privacy_policy))
                startNewActivity(intent)
            }

        }

        drawer_layout.closeDrawer(GravityCompat.START)
        // Returning true marks the item as selected for every id, matched or not.
        return true
    }

    override fun onClick(v: View?) {
        // v!! throws NullPointerException for a null view; otherwise the click is routed by view
        // id.
        when (v!!.id) {
            R.id.fab -> {
                startNewActivity(Intent(this, SettingActivity::class.java))
            }
            R.id.ivHamburger -> {
                // Toggles the drawer: opens it when closed and closes it when open.
                val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START)

                } else {
                    drawerLayout.closeDrawer(GravityCompat.START)

                }
            }
            R.id.ivGift -> {
                showInterstitialAd()
            }
        }
    }


    /**
     *
     *
     *******************************************************************************************************************************
     *******************************************************************************************************************************
     *******************************************************************************************************************************
     *******************************************  BroadCast Receiver ***************************************************************
     *******************************************************************************************************************************
     *******************************************************************************************************************************
     *******************************************************************************************************************************
     */


    companion object {
        // Counts ad broadcasts; an interstitial is shown every fourth one
        var adBroadcastCount = 0
    }

    inner class MyBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The action is compared ignoring case, so any casing of IS_FOR_ADS counts.
                if (intent.action.equals(StaticDataUtility.IS_FOR_ADS, ignoreCase = true)) {

                    // The counter lives in the companion object, so every MainActivity instance
                    // shares it and it outlasts a recreated activity within the process. Example:
                    // after three broadcasts it is 3; the fourth raises it to 4, resets it to 0
                    // and shows the ad.
                    adBroadcastCount++
                    if (adBroadcastCount >= 4) {
                        adBroadcastCount = 0
                        showInterstitialAd()
                    }

                }
            } catch (e: Exception) {
                // Any exception thrown while counting or showing the ad is printed and swallowed,
                // so the receiver returns normally.
                e.printStackTrace()
            }
        }
    }

}
