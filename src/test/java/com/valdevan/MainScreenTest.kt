/*
 * Checks the splash and home screens. It covers the splash's delayed start of MainActivity, the
 * home header, banner and animated gift, and an interstitial on every fourth ad broadcast and on
 * the gift. It also covers the drawer and its menu items, and the order of back presses: close the
 * drawer, return to statistics, then exit on a second press. Interstitials are counted from the
 * InterstitialAd log.
 */
package com.valdevan

import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.gms.ads.AdView
import com.valdevan.Acticity.MainActivity
import com.valdevan.Acticity.SettingActivity
import com.valdevan.Acticity.WebSocialMediaScreen
import com.valdevan.Fragment.FreeFragment
import com.valdevan.Fragment.StatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Advances the paused main looper by millis and runs whatever falls due; with 0 it runs only
     * what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * InterstitialAd.show logs one such line for each ad it shows, so counting lines counts shows.
     */
    private fun interstitialsShown() = ShadowLog.getLogsForTag("InterstitialAd").count { it.msg == "Interstitial stand-in-interstitial shown" }

    private fun drawer(main: MainActivity) = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would step it. */
    private fun settle(main: MainActivity) = repeat(100) { idle(10); drawer(main).computeScroll() }

    private fun fragment(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.flDashBoard)

    @Test
    fun splashOpensMainActivityAfterOneAndAHalfSecondsAndShowsItsInterstitial() {
        val splash = AppStart.launcher().get()
        // The splash's layout root is the first child of the content frame, and the root's first
        // child is the title text.
        val content = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Messenger", (content.getChildAt(0) as TextView).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(1, interstitialsShown())
    }

    @Test
    fun homeShowsHeaderGiftBannerAndStatistics() {
        val main = AppStart.main()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivHamburger).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivBack).visibility)
        assertEquals("Messenger", main.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(main.findViewById<View>(R.id.adView) is AdView)
        assertTrue(fragment(main) is StatisticsFragment)
        val gift = main.findViewById<ImageView>(R.id.ivGift)
        // Glide decodes the GIF off the main thread, so the loop sleeps in real time and then
        // idles to deliver the result; after 50 rounds, about 5 s, the assertion below fails.
        for (i in 0 until 50) {
            if (gift.drawable is GifDrawable) break
            Thread.sleep(100)
            idle()
        }
        assertTrue(gift.drawable is GifDrawable)
    }

    @Test
    fun everyFourthAdBroadcastAndTheGiftShowAnInterstitial() {
        val splash = AppStart.launcher().get()
        // A turned screen makes MainActivity anew: the count stays one a broadcast.
        val main = AppStart.start(shadowOf(splash).nextStartedActivity).recreate().get() as MainActivity
        // before takes in the interstitials the start already showed, so only new ones are
        // compared.
        val before = interstitialsShown()
        val broadcasts = LocalBroadcastManager.getInstance(main)
        // Three broadcasts bring no interstitial; the fourth shows one and resets the static count
        // to 0.
        repeat(3) { broadcasts.sendBroadcast(Intent("IS_FOR_ADS")); idle() }
        assertEquals(before, interstitialsShown())
        broadcasts.sendBroadcast(Intent("IS_FOR_ADS")); idle()
        assertEquals(before + 1, interstitialsShown())
        assertEquals(0, MainActivity.adBroadcastCount)

        // The gift shows one at once, with no broadcasts needed.
        main.findViewById<View>(R.id.ivGift).performClick()
        assertEquals(before + 2, interstitialsShown())
    }

    @Test
    fun hamburgerTogglesTheDrawerAndEachItemActsThenClosesIt() {
        val main = AppStart.main()
        val hamburger = main.findViewById<View>(R.id.ivHamburger)
        // Each click is followed by settle's 1 s of looper time (100 × 10 ms), so the drawer is
        // fully open or shut when checked.
        hamburger.performClick(); settle(main)
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START))
        hamburger.performClick(); settle(main)
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START))

        // The class each item is expected to start; rating and sharing send intents without a
        // component, so their class is not checked.
        val started = mapOf(
            R.id.navSetting to SettingActivity::class.java.name,
            R.id.navPrivacyPolicy to WebSocialMediaScreen::class.java.name,
            R.id.navRate to null, R.id.nav_share to null)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        for (item in listOf(R.id.navFree, R.id.navStatistics, R.id.navSetting, R.id.navRate, R.id.nav_share, R.id.navPrivacyPolicy)) {
            hamburger.performClick(); settle(main)
            menu.performIdentifierAction(item, 0); settle(main)
            assertFalse(drawer(main).isDrawerOpen(GravityCompat.START))
            when (item) {
                R.id.navFree -> assertTrue(fragment(main) is FreeFragment)
                R.id.navStatistics -> assertTrue(fragment(main) is StatisticsFragment)
                else -> {
                    // Items that are not sections start an activity. nextStartedActivity takes
                    // that intent off the queue, so the next item's check sees only its own.
                    val intent = shadowOf(main).nextStartedActivity
                    when (item) {
                        R.id.navRate -> assertEquals("market://details?id=com.valdevan", intent.dataString)
                        R.id.nav_share -> assertEquals(Intent.ACTION_CHOOSER, intent.action)
                        R.id.navPrivacyPolicy -> assertEquals("https://example.com/privacy-policy", intent.getStringExtra("appUrl"))
                    }
                    if (started[item] != null) assertEquals(started[item], intent.component!!.className)
                }
            }
        }
    }

    @Test
    fun backClosesTheDrawerThenReturnsToStatisticsThenLeavesOnASecondPressWithinTwoSeconds() {
        val main = AppStart.main()
        main.findViewById<View>(R.id.ivHamburger).performClick(); settle(main)
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START))
        main.onBackPressed(); settle(main)
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START))

        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.navFree, 0); settle(main)
        main.onBackPressed(); idle()
        assertTrue(fragment(main) is StatisticsFragment)
        assertFalse(main.isFinishing)

        // At statistics, the first back press only shows a toast and opens a two-second window.
        main.onBackPressed()
        assertEquals("Please press BACK again to exit..!", ShadowToast.getTextOfLatestToast())
        // 2100 ms lets the window lapse, so the next press shows the toast again instead of
        // exiting; reset clears the old toast so the second assertion sees a new one.
        idle(2100)
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("Please press BACK again to exit..!", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 1900 ms falls inside the new window, so this press finishes the activity.
        idle(1900)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
