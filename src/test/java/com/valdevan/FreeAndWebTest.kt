/*
 * Checks the web-site section opened from the drawer and the screen that shows a site. With a
 * connection, a tap in the grid starts WebSocialMediaScreen with the site's address and name as
 * extras and counts one ad broadcast. The web screen shows the name as its title, loads the
 * address, shows progress while a page loads and keeps links in its own WebView.
 */
package com.valdevan

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.valdevan.Acticity.MainActivity
import com.valdevan.Acticity.WebSocialMediaScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.support.design.widget.NavigationView

@RunWith(RobolectricTestRunner::class)
class FreeAndWebTest {

    /**
     * Picks the section from the drawer menu, then idles the looper so its fragment transaction
     * commits before the grid is read.
     */
    private fun free(): MainActivity {
        val main = AppStart.main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.navFree, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun tapSite(main: MainActivity, position: Int) {
        // A view holder exists only for a row that has been laid out; otherwise the !! fails.
        main.findViewById<RecyclerView>(R.id.rvAllSocialMedia).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun siteTapOpensItInTheWebScreen() {
        val main = free()
        val grid = main.findViewById<RecyclerView>(R.id.rvAllSocialMedia)
        assertEquals(41, grid.adapter!!.itemCount)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals("All in one Social Media", main.findViewById<TextView>(R.id.tvTitle).text.toString())

        tapSite(main, 1)
        // nextStartedActivity returns, and takes off the queue, the intent the tap started.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebSocialMediaScreen::class.java.name, intent.component!!.className)
        assertEquals("https://twitter.com", intent.getStringExtra("appUrl"))
        assertEquals("Twitter", intent.getStringExtra("appName"))
        assertEquals(1, MainActivity.adBroadcastCount)

        // The recorded intent is started by hand, because Robolectric does not start activities
        // itself.
        val web = AppStart.start(intent).get()
        assertEquals("Twitter", web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://twitter.com", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.findViewById<WebView>(R.id.webView).settings.mixedContentMode)
    }

    @Test
    fun withoutAConnectionASiteTapOnlyToasts() {
        val main = free()
        // A null active network stands for no connection.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        tapSite(main, 0)
        assertEquals("Please check your Internet connection..!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, MainActivity.adBroadcastCount)
    }

    @Test
    fun webScreenShowsProgressKeepsLinksAndGoesBackThroughItsHistory() {
        // An explicit intent by class name, carrying the same extras a grid tap sets.
        val intent = Intent().setClassName("com.valdevan", WebSocialMediaScreen::class.java.name)
            .putExtra("appUrl", "https://vimeo.com").putExtra("appName", "Vimeo")
        // Called for its reset of static state and its app start; the web screen is then opened
        // directly.
        AppStart.launcher()
        val web = AppStart.start(intent).get()
        val webView = web.findViewById<WebView>(R.id.webView)
        val progress = web.findViewById<View>(R.id.progressBar)
        val client = shadowOf(webView).webViewClient

        // The client's callbacks are called by hand. The progress bar shows from a page's start
        // until its finish.
        client.onPageStarted(webView, "https://vimeo.com", null)
        assertEquals(View.VISIBLE, progress.visibility)
        client.onPageFinished(webView, "https://vimeo.com")
        assertEquals(View.GONE, progress.visibility)

        // true means the screen handles the link itself and loads it in this same WebView instead
        // of passing it to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://vimeo.com/watch"))
        assertEquals("https://vimeo.com/watch", shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView loads nothing: its history holds the two pages as a loaded WebView's would.
        shadowOf(webView).pushEntryToHistory("https://vimeo.com")
        shadowOf(webView).pushEntryToHistory("https://vimeo.com/watch")
        // When there is history to go back to, the screen's back button steps the WebView back one
        // page instead of finishing.
        web.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
