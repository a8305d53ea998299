/*
 * Shows a fixed three-column grid of 41 social-media sites and opens a tapped site in a web
 * screen. onCreateView inflates the layout, then onCreateActions sets up the host activity's
 * toolbar views, then setData builds the list and attaches it to the RecyclerView. The fragment
 * passes itself to the adapter as its SocialMediaClick listener, so item callbacks arrive in
 * socialMediaClick. That method either starts WebSocialMediaScreen with the item's URL and name
 * and sends a local broadcast, or shows a toast when there is no connection.
 */
package com.valdevan.Fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.common.view.CBTextView
import com.valdevan.Acticity.WebSocialMediaScreen
import com.valdevan.Adapter.AdapterAllSocialMedia
import com.valdevan.Global.Global
import com.valdevan.Model.Model
import com.valdevan.R
import com.welvavik.donor.Global.StaticDataUtility

class FreeFragment: BaseFragment(), AdapterAllSocialMedia.SocialMediaClick {

    /**
     * Assigned in onCreateView before setData runs; setData finds the RecyclerView through it, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Replaced with a new list on every setData call rather than appended to across view
     * re-creations.
     */
    private var socialMediaArray = ArrayList<Model.AllSocialMedia>()
    private lateinit var adapterAllSocialMedia: AdapterAllSocialMedia

    /**
     * Order matters: rootView must be assigned before setData, which looks up views through it,
     * while onCreateActions touches only the host activity's views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_free, container, false)
        onCreateActions()
        setData()
        return rootView
    }

    private fun setData() {
        // A fresh list keeps repeated view creation from stacking entries; reusing the old list
        // would grow 41 entries to 82 the second time the view is built.
        socialMediaArray = ArrayList()
        // Each entry holds an id, a drawable, a display name and the URL later sent as "appUrl".
        // Ids run from 0 to 40 in list order, so each entry's id equals its index.
        socialMediaArray.add(Model.AllSocialMedia(0, R.drawable.facebook,"Facebook","https://www.facebook.com/"))
        socialMediaArray.add(Model.AllSocialMedia(1, R.drawable.fp_twitter,"Twitter","https://twitter.com"))
        socialMediaArray.add(Model.AllSocialMedia(2, R.drawable.fp_instagram,"Instagram","https://www.instagram.com"))
        socialMediaArray.add(Model.AllSocialMedia(3, R.drawable.fp_snapchat,"Snapchat","https://www.snapchat.com"))
        socialMediaArray.add(Model.AllSocialMedia(4, R.drawable.fp_dailymotion,"Dailymotion","https://www.dailymotion.com"))
        socialMediaArray.add(Model.AllSocialMedia(5, R.drawable.fp_vk,"VK","https://vk.com/"))
        socialMediaArray.add(Model.AllSocialMedia(6, R.drawable.fp_pinterest,"Pinterest","https://www.pinterest.com/"))
        socialMediaArray.add(Model.AllSocialMedia(7, R.drawable.fp_outlook,"Outlook","https://outlook.live.com/owa/"))
        socialMediaArray.add(Model.AllSocialMedia(8, R.drawable.fp_google_mail,"Gmail","https://mail.google.com"))
        socialMediaArray.add(Model.AllSocialMedia(9, R.drawable.fp_quora,"Quora","https://www.quora.com/"))
        socialMediaArray.add(Model.AllSocialMedia(10, R.drawable.fp_badoo,"Badoo","https://badoo.com/"))
        socialMediaArray.add(Model.AllSocialMedia(11, R.drawable.fp_flickr,"Flickr","https://www.flickr.com/"))
        socialMediaArray.add(Model.AllSocialMedia(12, R.drawable.fp_9gag,"9gag","https://9gag.com/"))
        socialMediaArray.add(Model.AllSocialMedia(13, R.drawable.fp_yandex,"Yandex mail","https://mail.yandex.com/"))
        socialMediaArray.add(Model.AllSocialMedia(14, R.drawable.fp_vine,"Vine","https://vine.co/"))
        socialMediaArray.add(Model.AllSocialMedia(15, R.drawable.fp_google_plus,"Google+","https://plus.google.com"))
        socialMediaArray.add(Model.AllSocialMedia(16, R.drawable.fp_zoosk,"Zoosk","https://www.zoosk.com/"))
        socialMediaArray.add(Model.AllSocialMedia(17, R.drawable.fp_topface,"Topface","https://topface.com/"))
        socialMediaArray.add(Model.AllSocialMedia(18, R.drawable.fp_moco_space,"Mocospace","https://www.mocospace.com/"))
        socialMediaArray.add(Model.AllSocialMedia(19, R.drawable.fp_vimeo,"Vimeo","https://vimeo.com"))
        socialMediaArray.add(Model.AllSocialMedia(20, R.drawable.fp_linkedin,"Linkedin","https://in.linkedin.com/"))
        socialMediaArray.add(Model.AllSocialMedia(21, R.drawable.fp_flipboard,"Flipboard","https://flipboard.com/"))
        socialMediaArray.add(Model.AllSocialMedia(22, R.drawable.fp_tumblr,"Tumblr","https://www.tumblr.com/"))
        socialMediaArray.add(Model.AllSocialMedia(23, R.drawable.fp_mailru,"Mail.ru","https://mail.ru/"))
        socialMediaArray.add(Model.AllSocialMedia(24, R.drawable.fp_pof,"Plenty of fish","https://www.pof.com/"))
        socialMediaArray.add(Model.AllSocialMedia(25, R.drawable.fp_buzzfeed,"Buzzfeed","https://www.buzzfeed.com/"))
        socialMediaArray.add(Model.AllSocialMedia(26, R.drawable.fp_weheartit,"weheartit","https://weheartit.com/"))
        socialMediaArray.add(Model.AllSocialMedia(27, R.drawable.fp_yelp,"Yelp","https://www.yelp.com/"))
        socialMediaArray.add(Model.AllSocialMedia(28, R.drawable.fp_sound_cloud,"Soundcloud","https://soundcloud.com/"))
        socialMediaArray.add(Model.AllSocialMedia(29, R.drawable.fp_fandango, "Fandango", "https://www.fandango.com/"))
        socialMediaArray.add(Model.AllSocialMedia(30, R.drawable.fp_digg, "Digg", "http://digg.com/"))
        socialMediaArray.add(Model.AllSocialMedia(31, R.drawable.fp_classmates_media, "Classmates", "https://www.classmates.com/"))
        socialMediaArray.add(Model.AllSocialMedia(32, R.drawable.fp_match_dental, "Matchandtal", "https://www.matchandtalk.com/"))
        socialMediaArray.add(Model.AllSocialMedia(33, R.drawable.fp_meet_me, "Meetme", "https://www.meetme.com/"))
        socialMediaArray.add(Model.AllSocialMedia(34, R.drawable.fp_lastfm, "Last.fm", "https://www.last.fm/"))
        socialMediaArray.add(Model.AllSocialMedia(35, R.drawable.fp_twoo, "Twoo", "https://www.twoo.com/"))
        socialMediaArray.add(Model.AllSocialMedia(36, R.drawable.fp_boxlogo, "Box", "https://www.box.com"))
        socialMediaArray.add(Model.AllSocialMedia(37, R.drawable.fp_ok_go, "Ok", "http://okgo.net/"))
        socialMediaArray.add(Model.AllSocialMedia(38, R.drawable.fp_wayn, "Wayn", "https://www.wayn.com/"))
        socialMediaArray.add(Model.AllSocialMedia(39, R.drawable.fp_slack, "Slack", "https://slack.com/"))
        socialMediaArray.add(Model.AllSocialMedia(40, R.drawable.fp_medium, "Medium", "https://medium.com/"))


        // Three spans in vertical orientation: 41 items fill 13 full rows (39 items) plus a last
        // row of 2. The same view is looked up twice here and below; both lookups return the one
        // RecyclerView.
        rootView.findViewById<RecyclerView>(R.id.rvAllSocialMedia).layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
        // The fragment itself is handed over as the click listener, together with the list just
        // built.
        adapterAllSocialMedia = AdapterAllSocialMedia(this, socialMediaArray)
        rootView.findViewById<RecyclerView>(R.id.rvAllSocialMedia).adapter = adapterAllSocialMedia
    }

    /**
     * activity!! throws a NullPointerException if the fragment is not attached; it runs from
     * onCreateView, where the host activity is present. Hamburger, title and gift are shown, back
     * is hidden, and the title gets fixed text.
     */
    private fun onCreateActions() {
        activity!!.findViewById<ImageView>(R.id.ivHamburger).visibility = View.VISIBLE
        activity!!.findViewById<CBTextView>(R.id.tvTitle).visibility = View.VISIBLE
        activity!!.findViewById<ImageView>(R.id.ivGift).visibility = View.VISIBLE
        activity!!.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        activity!!.findViewById<CBTextView>(R.id.tvTitle).text = "All in one Social Media"
    }

    /**
     * context!! and activity!! throw if the fragment is detached when the callback arrives. The
     * extras use the keys "appUrl" and "appName", so the receiving screen must read those same
     * keys.
     */
    override fun socialMediaClick(item: Model.AllSocialMedia) {
        if (Global.isInternetConnected(context!!)) {
            val intent = Intent(context!!, WebSocialMediaScreen::class.java)
            intent.putExtra("appUrl", item.appUrl)
            intent.putExtra("appName", item.socialMediaName)
            startNewActivity(intent)
            // Sent only after the web screen is started, and only on the connected path; any
            // receiver registered with LocalBroadcastManager for the IS_FOR_ADS action gets it.
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(Intent(StaticDataUtility.IS_FOR_ADS))
        }else{
            // Offline path: only a short toast is shown; no screen is started and no broadcast is
            // sent.
            Global.shortToast(context!!, "Please check your Internet connection..!")
        }
    }

}
