/*
 * Shows the settings screen with a banner ad and a set of rows. onClick routes each row by view id
 * to feedback, rating, sharing, about-us or the privacy policy page. Most actions call helpers
 * inherited from BaseActivity. The privacy row passes the URL and title as extras to
 * WebSocialMediaScreen.
 */
package com.valdevan.Acticity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valdevan.R

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setWidgetOperations()
        loadAdMobBanner()
    }

    private fun loadAdMobBanner() {
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun setWidgetOperations() {
        // Every view listed here uses this activity as its listener, so onClick must handle each
        // id; the back icon defers to the default back handling.
        ivBack.setOnClickListener(this)
        flFeedback.setOnClickListener(this)
        flRate.setOnClickListener(this)
        flShare.setOnClickListener(this)
        flAboutUs.setOnClickListener(this)
        flPrivacyPolicy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ivBack->{
                onBackPressed()
            }
            R.id.flFeedback->{
               sendFeedback()
            }
            R.id.flRate->{
              rateUs()
            }
            R.id.flShare->{
               shareApp()
            }
            R.id.flAboutUs->{
                startNewActivity(Intent(this, AboutUsScreen::class.java))

            }
            R.id.flPrivacyPolicy->{
                // Same extras as the drawer entry in MainActivity: appUrl is the page loaded and
                // appName becomes the title.
                val intent = Intent(this, WebSocialMediaScreen::class.java)
                intent.putExtra("appUrl", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("appName", resources.getString(R.string.privacy_policy))
                startNewActivity(intent)

            }
        }
    }
}
