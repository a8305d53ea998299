/*
 * Acts as the common base for the app's screens: onCreate registers a local receiver so a
 * FINISH_ACTIVITY broadcast finishes the screen, and onDestroy unregisters it. onCreate also loads
 * one interstitial ad that reloads after each close, ready for showInterstitialAd. The other
 * helpers start activities with a fade transition and show or hide a single shared progress
 * dialog. Back presses close the drawer, return to the statistics fragment, or exit, using the
 * isHome and double-press flags. Share, rate and feedback helpers hand the work to other apps
 * through implicit intents.
 */
package com.valdevan.Acticity

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.valdevan.Fragment.StatisticsFragment
import com.valdevan.Global.AsyncProgressDialog
import com.valdevan.R
import com.welvavik.donor.Global.StaticDataUtility

/**
 * Declared open so screens can extend it and inherit the dialog, navigation, ad and back-press
 * behaviour below.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Holds the last dialog made by showThreadDialog; it stays set after dismissal, so the next
     * show call makes a new dialog.
     */
    var progressDialog: AsyncProgressDialog? = null

    /**
     * Set by the first back press on the home screen and cleared by a delayed task 2000 ms later;
     * a second press while it is set exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Starts true, is rewritten by every replaceFragment call, and tells onBackPressed whether to
     * offer exit or go back to the statistics fragment.
     */
    private var isHome: Boolean = true

    /**
     * Assigned in initializeBaseWidget during onCreate, so the !! accesses elsewhere depend on
     * onCreate having run.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned only by loadAndShowAdmobAd; it is read only inside that method's listener, which
     * runs after the assignment.
     */
    private lateinit var adMobInterstitialAd: InterstitialAd



    /**
     * Created in onCreate before it is registered; onDestroy unregisters this same instance.
     */
    private lateinit var commonReceiver: MyEventServiceReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        /* hide title Bar of Activity */
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Window features must be requested before the content view exists, so both calls come
        // before super.onCreate and any layout inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)

        // Registers the receiver for just the FINISH_ACTIVITY action, so any component sending
        // that local broadcast closes every live screen built on this class.
        val filter = IntentFilter()
        filter.addAction(StaticDataUtility.FINISH_ACTIVITY)
        commonReceiver = MyEventServiceReceiver()
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commonReceiver, filter)

        // Runs after the receiver is set up, so the ad is already loading when the subclass sets
        // its content.
        initializeBaseWidget()
    }

    /**
     * Each call initialises the ads SDK and builds a fresh interstitial, which the listener shows
     * as soon as it loads rather than keeping it for later.
     */
    fun loadAndShowAdmobAd() {
        MobileAds.initialize(this, resources.getString(R.string.ad_id))
        adMobInterstitialAd = InterstitialAd(this)
        adMobInterstitialAd.adUnitId = resources.getString(R.string.interstitial_id)
        val adRequest = AdRequest.Builder().build()
        adMobInterstitialAd.loadAd(adRequest)

        adMobInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Checked again before show so that show is called only on an ad the SDK reports
                // as loaded.
                if (adMobInterstitialAd.isLoaded) {
                    adMobInterstitialAd.show()
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {

            }

            override fun onAdOpened() {
            }

            override fun onAdClosed() {

            }

            override fun onAdLeftApplication() {
            }
        }
    }

    /*initialize Base Widget*/
    private fun initializeBaseWidget() {

        // Preloads the interstitial that showInterstitialAd displays later.
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.adUnitId = resources.getString(R.string.interstitial_id)
        interstitialAd!!.loadAd(AdRequest.Builder().build())

        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Requests the next ad as soon as one closes, so a later showInterstitialAd call
                // can find a loaded ad.
                interstitialAd!!.loadAd(AdRequest.Builder().build())
            }
        }

    }

    @Throws(Throwable::class)
    fun forceCrash() {
        throw RuntimeException("This is a crash")
    }

    /**
     * Needs a support action bar; the !! throws if the theme or layout supplies none.
     */
    fun initBack() {
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    /* To Set Title in Tool Bar*/
    fun setTitleText(title: String) {
        // Any exception, including a missing action bar, is printed and the title is left
        // unchanged.
        try {
            this.supportActionBar!!.title = title
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs the back handling first, then applies the fade, and returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        return super.onSupportNavigateUp()
    }

    /**
     * Wraps startActivity so every launch through this class uses the same fade in and fade out.
     */
    fun startNewActivity(i: Intent) {
        startActivity(i)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The Bundle overload of startActivity exists from API 16, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun startNewActivity(i: Intent, bundle: Bundle) {
        startActivity(i, bundle)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun startNewActivityForResult(i: Intent, requestCode: Int) {
        startActivityForResult(i, requestCode)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    /**
     * MainActivity is never finished here; every other screen closes with a fade.
     */
    private fun finishActivity() {
        if (!(getActivity() is MainActivity)) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated calls never stack dialogs; errors from
     * showing are printed, not thrown.
     */
    fun showThreadDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {

                    return
                }
            }

            progressDialog = AsyncProgressDialog(getActivity())
            progressDialog!!.show()
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Same guard as the overload without a message, but the new dialog carries the given text.
     */
    fun showThreadDialog(message: String) {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {

                    return
                }
            }

            progressDialog = AsyncProgressDialog(getActivity(), message)
            progressDialog!!.show()
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Safe to call when no dialog exists or it is already hidden; it dismisses only a showing
     * dialog.
     */
    fun dismissThreadDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns this, typed as BaseActivity, and serves as the Context for the toasts, dialogs and
     * views below.
     */
    fun getActivity(): BaseActivity {
        return this
    }

    /**
     * A long press of the menu key is always reported as handled; other keys keep the superclass
     * result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var b = super.onKeyDown(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress) {
            b = true
        }

        return b
    }


    fun showCustomToast(msg: String) {
    }

    fun showSnackbar(msg: String) {
    }

    /**
     * Shows the message briefly; nothing is logged or queued.
     */
    fun showToast(msg: String) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a numeric-only input dialog with pixel margins of 50 left and right and 30 above and
     * below, and keeps OK disabled while the field is empty.
     */
    fun showEditDialog() {

        val input = EditText(getActivity())
        val layout = FrameLayout(getActivity())
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        params.leftMargin = 50
        params.rightMargin = 50
        params.topMargin = 30
        params.bottomMargin = 30
        input.layoutParams = params
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.setRawInputType(Configuration.KEYBOARD_12KEY)
        layout.addView(input)
        val dialog = AlertDialog.Builder(getActivity())
                .setTitle("Enter")
                .setView(layout)
                .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->

                })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->

                })
                .create()

        // Re-evaluates OK after every edit: typing "5" enables it, and deleting back to ""
        // disables it again.
        input.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                okButton.setEnabled(s.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })

        // Buttons exist only once the dialog is shown, so the initial disabling of OK has to come
        // after show.
        dialog.show()

        val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setEnabled(false);
    }

    /**
     * Shows one "Never show again" checkbox inside pixel margins; neither button does anything
     * beyond closing the dialog.
     */
    fun showCheckboxDialog() {

        val checkBox = CheckBox(getActivity())
        val layout = FrameLayout(getActivity())
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        params.leftMargin = 50
        params.rightMargin = 50
        params.topMargin = 50
        params.bottomMargin = 10

        checkBox.layoutParams = params

        checkBox.text = "Never show again"
        // The toast text is the new checked state, either "true" or "false".
        checkBox.setOnCheckedChangeListener { compoundButton, b -> showToast(b.toString()) }
        layout.addView(checkBox)

        val dialog = AlertDialog.Builder(getActivity())
                .setTitle("Enter")
                .setView(layout)
                .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->

                })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->

                })
                .create()

        dialog.show()

    }

    /**
     * Does nothing if the preloaded ad has not finished loading; it needs onCreate to have created
     * the ad.
     */
    fun showInterstitialAd() {
        if (interstitialAd!!.isLoaded) {
            interstitialAd!!.show()
        }
    }

    /**
     * Records whether the new fragment counts as home and attaches the bundle before the replace.
     * commit schedules the change rather than running it at once.
     */
    fun replaceFragment(isNavigateToHome: Boolean, id: Int, fragment: Fragment, bundle: Bundle) {
        isHome = isNavigateToHome
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        fragment.arguments = bundle
        ft.replace(id, fragment)
        ft.commit()
    }

    override fun onDestroy() {
        try {
            // LocalBroadcastManager keeps a single instance per application, so this is the same
            // manager the receiver was registered with in onCreate.
            val instance = LocalBroadcastManager.getInstance(applicationContext)
            instance.unregisterReceiver(commonReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    /**
     * An inner class, so finish() closes the enclosing activity.
     */
    inner class MyEventServiceReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Compares the action ignoring case; a null action does not match, so the screen
                // stays open.
                if (intent.action.equals(StaticDataUtility.FINISH_ACTIVITY, ignoreCase = true))
                    finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Priority order: an open drawer closes first; otherwise a home screen asks for a second
     * press, and any other screen returns to the statistics fragment.
     */
    override fun onBackPressed() {
        try {
            // A missing drawer layout throws here and falls back to the default back handling
            if ((findViewById<View>(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
                (findViewById<View>(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
            } else {
                // Example: a press at 0 s sets the flag and shows the toast, and a press at 1.5 s
                // exits. A press at 2.5 s finds the flag cleared and only shows the toast again.
                if (isHome) {
                    if (doubleBackToExitPressedOnce) {
                        super.onBackPressed()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        return
                    }

                    doubleBackToExitPressedOnce = true
                    Toast.makeText(this, "Please press BACK again to exit..!", Toast.LENGTH_SHORT).show()

                    Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                } else {
                    // Puts StatisticsFragment into flDashBoard with an empty bundle;
                    // replaceFragment already sets isHome to true.
                    val bundle = Bundle()
                    replaceFragment(true, R.id.flDashBoard, StatisticsFragment(), bundle)
                    isHome = true
                }
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            // Reached when a screen has no drawer_layout, or the view found is not a DrawerLayout;
            // the default back behaviour then applies.
            super.onBackPressed()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

    }

    //------------------ SHARE & RATE US
    fun shareApp() {
        // Sends plain text with this package's Play Store link through a system chooser, so the
        // user picks the target app.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download " + this.resources.getString(R.string.app_name) + " Application")
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Guys Download this Amazing Application! :\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
        startActivity(Intent.createChooser(sendIntent, "Share App!"))
    }

    fun rateUs() {
        // The market: scheme opens a store app directly; if none is installed, a long toast is
        // shown.
        val uri = Uri.parse("market://details?id=" + packageName)
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Unable to find market app..!", Toast.LENGTH_LONG).show()
        }

    }

    //--------Get App Version
    fun getAppVersionName(context: Context): String {
        // Reads versionName for the given context's package. If the lookup throws, the error is
        // printed and "1.0" is returned.
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "1.0"
    }

    fun sendFeedback() {
        val emailIntent = Intent(Intent.ACTION_SEND).setType("text/plain")
        // The final MIME type is text/html, which replaces the text/plain passed to the builder.
        emailIntent.type = "text/html"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.mail_feedback_email)))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        val pm = packageManager
        // Lists every activity that can handle this intent; the loop below picks one of them.
        val matches = pm.queryIntentActivities(emailIntent, 0)
        var best: ResolveInfo? = null
        // Prefers a Gmail handler. If several match, the last one wins; with no match, the system
        // picks the handler, and with no handler at all a toast says so.
        for (info in matches)
            // Matches a package name ending in ".gm", or an activity class name containing "gmail"
            // in any letter case.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info
        if (best != null)
            // Targeting the chosen class makes the intent explicit, so the system skips its app
            // picker.
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name)
        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Unable to find mail app..!", Toast.LENGTH_LONG).show()
        }
    }



}
