/*
 * Checks helpers the screens share: a local broadcast that finishes every open screen, and
 * MainActivity's edit, checkbox and progress-thread dialogs. It also covers the toast, title and
 * back helpers, Debug's logging, and SharedPreference's save, read, remove and clear. Dialogs are
 * reached through Robolectric's record of the latest AlertDialog.
 */
package com.valdevan

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.ActionBar
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import com.valdevan.Acticity.MainActivity
import com.valdevan.Global.Debug
import com.welvavik.donor.Global.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolkitTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialogView(): View {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog's custom view is a FrameLayout, and its first child is the field or box the
        // test needs.
        return (shadowOf(dialog).view as FrameLayout).getChildAt(0)
    }

    @Test
    fun finishBroadcastFinishesEveryOpenScreen() {
        val main = AppStart.main()
        main.findViewById<View>(R.id.fab).performClick()
        val settings = AppStart.start(shadowOf(main).nextStartedActivity).get()
        // Both the home and settings screens are open; the broadcast is delivered on the next
        // idle.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("finish_activity"))
        idle()
        assertTrue(main.isFinishing)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun editDialogEnablesOkOnlyWhileTheNumberFieldHoldsText() {
        val main = AppStart.main()
        main.showEditDialog()
        val ok = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        val field = latestDialogView() as EditText
        // OK starts disabled and follows the field: any text enables it, and clearing the field
        // disables it again.
        assertFalse(ok.isEnabled)
        field.setText("12")
        assertTrue(ok.isEnabled)
        field.setText("")
        assertFalse(ok.isEnabled)
    }

    @Test
    fun checkboxDialogToastsItsState() {
        val main = AppStart.main()
        main.showCheckboxDialog()
        val box = latestDialogView() as CheckBox
        assertEquals("Never show again", box.text.toString())
        // Each click flips the box, and the toast gives the new state as true or false.
        box.performClick()
        assertEquals("true", ShadowToast.getTextOfLatestToast())
        box.performClick()
        assertEquals("false", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun threadDialogShowsOnceAtATimeAndIsDismissed() {
        val main = AppStart.main()
        main.showThreadDialog()
        // progressDialog is a thread object with its own isShowing; the loop polls it up to 50
        // times, 20 ms apart, idling in between.
        val first = main.progressDialog!!
        for (i in 0 until 50) {
            if (first.isShowing) break
            Thread.sleep(20)
            idle()
        }
        assertTrue(first.isShowing)
        // A second call, even with a message, keeps the same object, so only one shows at a time.
        main.showThreadDialog("Loading")
        assertSame(first, main.progressDialog)
        main.dismissThreadDialog()
        assertFalse(first.isShowing)
        idle()
        first.join(2000)
        assertFalse(first.isAlive)
    }

    @Test
    fun toastTitleAndBackWorkOnAScreenWithAnActionBar() {
        val main = AppStart.main()
        main.showToast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        main.setTitleText("Statistics")
        assertEquals("Statistics", main.supportActionBar!!.title)
        // initBack turns on the action bar's up arrow, which is the DISPLAY_HOME_AS_UP flag.
        main.initBack()
        assertTrue(main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun debugLogsEachLineUnderItsTagAndSplitsLongLines() {
        // An empty tag logs under unknown, and each line goes out as its own entry: an empty
        // middle line is kept, but the trailing one is dropped.
        Debug.e("", "first\n\nsecond\n")
        Debug.e("T", null)
        // 9000 characters go out as entries of at most 4000: 4000, 4000 and 1000.
        Debug.w("T", "x".repeat(9000))
        Debug.i("T", "i")
        Debug.d("T", "d")
        Debug.v("T", "v")
        assertEquals(listOf("first", "", "second"), ShadowLog.getLogsForTag("unknown").map { it.msg })
        val logs = ShadowLog.getLogsForTag("T")
        assertEquals(listOf(Log.ERROR, Log.WARN, Log.WARN, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE), logs.map { it.type })
        assertEquals("null", logs[0].msg)
        assertEquals(listOf(4000, 4000, 1000), logs.subList(1, 4).map { it.msg.length })
    }

    @Test
    fun preferencesSaveReadRemoveAndClear() {
        val context = RuntimeEnvironment.getApplication()
        SharedPreference.CreatePreferences(context, "file")
        SharedPreference.SavePreferences("a", "1")
        SharedPreference.SavePreferences("b", "2")
        assertEquals("1", SharedPreference.GetPreferences(context, "file", "a"))
        assertNull(SharedPreference.GetPreferences(context, "other", "a"))
        SharedPreference.RemovePreferences(context, "file", "a")
        assertNull(SharedPreference.GetPreferences(context, "file", "a"))
        assertEquals("2", SharedPreference.GetPreferences(context, "file", "b"))
        // Clear empties the whole file, so b, still present after a was removed, is gone.
        SharedPreference.ClearPreferences(context, "file")
        assertNull(SharedPreference.GetPreferences(context, "file", "b"))
    }
}
