/*
 * Prints, without asserting anything, what the app shows 1.5 s after launch: the screen's class,
 * its title and the names in the statistics list.
 */
package com.valdevan

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.valdevan.Adapter.AdapterStatistics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: what a user sees 1.5 s after tapping the app's icon. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = AppStart.launcher().get()
        val screen = AppStart.start(shadowOf(splash).nextStartedActivity).get()
        // The cast throws if the list's adapter is not an AdapterStatistics.
        val list = screen.findViewById<RecyclerView>(R.id.rvStatistics).adapter as AdapterStatistics
        println("Screen: " + screen.javaClass.simpleName)
        println("Title: " + screen.findViewById<TextView>(R.id.tvTitle).text)
        println("List: " + list.data.joinToString { it.socialMediaName })
    }
}
