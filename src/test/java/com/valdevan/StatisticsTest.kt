/*
 * Checks the home screen's statistics list: eight apps, each with its last open time and open
 * count. A tap opens an installed app through its launcher entry. The list is saved as JSON in
 * shared preferences, so a new MainActivity shows the saved counts. Apps are faked in
 * Robolectric's package manager, and each test starts with none installed.
 */
package com.valdevan

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.Gson
import com.valdevan.Acticity.MainActivity
import com.valdevan.Model.Model
import com.welvavik.donor.Global.SharedPreference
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
class StatisticsTest {
    /**
     * The list in adapter order; the tests index it by position, so 1 is the second app and 3 the
     * fourth.
     */
    private val names = listOf("Lite", "WhatsApp", "Hangouts", "Skype", "Instagram", "Messenger", "Hike", "Twitter")

    private fun row(main: MainActivity, position: Int) =
        main.findViewById<RecyclerView>(R.id.rvStatistics).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(main: MainActivity, position: Int, id: Int) = row(main, position).findViewById<TextView>(id).text.toString()

    private fun tap(main: MainActivity, position: Int) {
        row(main, position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The saved JSON list, or null if nothing was ever saved.
     */
    private fun saved(main: MainActivity) = SharedPreference.GetPreferences(main, "sPREFERENCE_NAME", "sStatisticsList")

    @Test
    fun listShowsEightUnopenedAppsOrTheSavedList() {
        var main = AppStart.main()
        val shown = (main.findViewById<RecyclerView>(R.id.rvStatistics).adapter as com.valdevan.Adapter.AdapterStatistics).data
        assertEquals(names, shown.map { it.socialMediaName })
        assertTrue(shown.all { it.lastOpenedDate == "Not opened" && it.openCount == 0 })
        assertEquals(listOf("Lite", "Not opened", "0"), listOf(R.id.tvStatisticsName, R.id.tvLastOpenedDate, R.id.tvOpenedTimes).map { text(main, 0, it) })

        // Rebuilds the default list with ids 0 to 7, then changes only the first app before
        // saving.
        val list = names.mapIndexed { id, name -> Model.Statistics(id, name, "Not opened", 0) }
        list[0].lastOpenedDate = "01-02 03:04 PM"
        list[0].openCount = 5
        // The tests always open the file with CreatePreferences before SavePreferences, which
        // takes no file name.
        SharedPreference.CreatePreferences(main, "sPREFERENCE_NAME")
        SharedPreference.SavePreferences("sStatisticsList", Gson().toJson(list))
        // A new start reads the saved list instead of the default one.
        main = AppStart.main()
        assertEquals(listOf("01-02 03:04 PM", "5"), listOf(R.id.tvLastOpenedDate, R.id.tvOpenedTimes).map { text(main, 0, it) })
    }

    @Test
    fun tapOnAnInstalledAppCountsItSavesTheListAndLaunchesIt() {
        val launcher = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            // A MAIN/LAUNCHER activity under the second app's package gives it a launch intent.
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val main = AppStart.main()
        tap(main, 1)
        assertEquals(launcher, shadowOf(main).nextStartedActivity.component)
        // The second tap adds a second count and a second launch.
        tap(main, 1)

        assertEquals("2", text(main, 1, R.id.tvOpenedTimes))
        // The date is two digits, a dash, two digits, a 12-hour time and AM or PM.
        assertTrue(text(main, 1, R.id.tvLastOpenedDate).matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d (AM|PM)")))
        val stored = Gson().fromJson(saved(main), Array<Model.Statistics>::class.java)
        // Among the first three entries, only the tapped one changes in the saved list.
        assertEquals(listOf(0, 2, 0), stored.take(3).map { it.openCount })
        assertEquals(launcher, shadowOf(main).nextStartedActivity.component)
        assertEquals(2, MainActivity.adBroadcastCount)
    }

    @Test
    fun tapOnAnInstalledAppWithNoLauncherEntryStartsNothing() {
        // The package is installed but has no launcher activity, so it has no launch intent.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.skype.raider" })
        val main = AppStart.main()
        tap(main, 3)
        assertNull(shadowOf(main).nextStartedActivity)
        // The ad broadcast is counted even though nothing starts.
        assertEquals(1, MainActivity.adBroadcastCount)
    }

    @Test
    fun tapOnAnAppThatIsNotInstalledOnlyAsksToInstallIt() {
        val main = AppStart.main()
        tap(main, 3)
        assertEquals("Please install Skype!", ShadowToast.getTextOfLatestToast())
        assertEquals("0", text(main, 3, R.id.tvOpenedTimes))
        assertNull(saved(main))
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(1, MainActivity.adBroadcastCount)
    }
}
