/*
 * Checks the settings screen as the home screen's settings button opens it: feedback mail, store
 * rating, sharing, about and privacy policy. Each tap's outcome is read as the intent the screen
 * started. Other apps are faked by registering activities with intent filters in Robolectric's
 * package manager, so the screen's lookups find them.
 */
package com.valdevan

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.valdevan.Acticity.AboutUsScreen
import com.valdevan.Acticity.SettingActivity
import com.valdevan.Acticity.WebSocialMediaScreen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** SettingActivity as the home screen's settings button opens it. */
    private fun settings(): Activity {
        val main = AppStart.main()
        main.findViewById<View>(R.id.fab).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        return AppStart.start(intent).get()
    }

    /**
     * Returns the intent the tap started, or null when it started none.
     */
    private fun tap(screen: Activity, id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        return shadowOf(screen).nextStartedActivity
    }

    /**
     * Registers a fake activity that answers the filter, so resolving or querying intents finds
     * it.
     */
    private fun handles(component: ComponentName, filter: IntentFilter) = shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
        addActivityIfNotPresent(component)
        addIntentFilterForActivity(component, filter)
    }

    @Test
    fun feedbackMailsTheFeedbackAddressThroughGmailWhenThereIsOne() {
        val screen = settings()
        var mail = tap(screen, R.id.flFeedback)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("feedback@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // With no mail app known, the send intent names no component and is left for the system to
        // resolve.
        assertNull(mail.component)

        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail")
        // Once the mail app's compose activity answers text/html sends, the feedback intent is
        // aimed straight at it.
        handles(gmail, IntentFilter(Intent.ACTION_SEND, "text/html"))
        mail = tap(screen, R.id.flFeedback)!!
        assertEquals(gmail, mail.component)
    }

    @Test
    fun rateOpensTheMarketOrToastsWithoutOne() {
        val screen = settings()
        // checkActivities(true) makes startActivity throw for an intent no activity answers, as a
        // device would; the screen then shows a toast and no intent is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertNull(tap(screen, R.id.flRate))
        assertEquals("Unable to find market app..!", ShadowToast.getTextOfLatestToast())

        // A market handler needs CATEGORY_DEFAULT to match an implicit intent; once it is
        // registered, the rating intent goes through.
        handles(ComponentName("market.app", "market.app.Details"), IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT) })
        assertEquals("market://details?id=com.valdevan", tap(screen, R.id.flRate)!!.dataString)
    }

    @Test
    fun shareOffersTheAppsStoreLink() {
        val chooser = tap(settings(), R.id.flShare)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.valdevan"))
    }

    @Test
    fun aboutUsShowsTheVersionAndBackLeaves() {
        val screen = settings()
        val intent = tap(screen, R.id.flAboutUs)!!
        assertEquals(AboutUsScreen::class.java.name, intent.component!!.className)
        val about = AppStart.start(intent).get()
        assertEquals("v 1.0", about.findViewById<TextView>(R.id.tvAppVersionName).text.toString())
        // Each screen's own back button finishes that screen.
        about.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(about.isFinishing)

        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun privacyPolicyOpensTheWebScreenOnItsUrl() {
        val intent = tap(settings(), R.id.flPrivacyPolicy)!!
        assertEquals(WebSocialMediaScreen::class.java.name, intent.component!!.className)
        val web = AppStart.start(intent).get()
        // The title and the loaded address come from the settings screen's intent, as for any
        // site.
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://example.com/privacy-policy", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
