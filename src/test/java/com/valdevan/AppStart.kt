/*
 * Drives the app in Robolectric the way a user's launch would: reset shared static state, start
 * the launcher activity, and let its timers run. Tests then take each intent a screen records from
 * shadowOf(activity).nextStartedActivity and pass it to start.
 */
package com.valdevan

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.valdevan.Acticity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import java.time.Duration

/** Starts screens as Android does: the launcher's intent first, then each intent a screen starts. */
object AppStart {

    /** The manifest's launcher activity, started from the launcher's intent and left for 1.5 s. */
    fun launcher(): ActivityController<out Activity> {
        reset()
        val context = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest's MAIN/LAUNCHER entry; with none, the !!
        // fails the test.
        val splash = start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        // The main looper is paused, so the splash's delayed steps run only when its clock is
        // advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return splash
    }

    /** MainActivity as the splash screen opens it. */
    fun main(): MainActivity {
        val splash = launcher().get()
        return start(shadowOf(splash).nextStartedActivity).get() as MainActivity
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): ActivityController<out Activity> {
        // Only explicit intents work here: an intent without a component fails.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Static state outlives a test in Robolectric's class loader: each app start begins anew. */
    private fun reset() {
        MainActivity.adBroadcastCount = 0
        Glide.tearDown()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
