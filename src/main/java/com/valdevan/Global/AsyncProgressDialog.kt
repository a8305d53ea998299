/*
 * Shows a full-screen, transparent, undimmed progress dialog over an Activity, driven by a
 * dedicated thread. show() starts the thread, and run() prepares a Looper, asks the UI thread to
 * attach a dismiss listener and show the dialog, then blocks in loop(). dismiss() posts the
 * dismissal to the UI thread, and the listener then quits the looper so the thread ends. Being a
 * Thread, an instance can be started only once, so a second show() throws inside start() and is
 * reported rather than rethrown.
 */
package com.valdevan.Global

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.valdevan.R

class AsyncProgressDialog : Thread {

    private var context: Activity
    private var pd: Dialog

    /**
     * Returns false, after reporting, if reading the dialog's state throws.
     */
    val isShowing: Boolean get() {
        try {
            return pd.isShowing
        } catch (e: Exception) {
            Global.sendExceptionReport(e)
        }

        return false
    }

    constructor(context: Activity) : super() {
        this.context = context
        pd = Dialog(context)
        pd.setCancelable(true)
        // Unlike the other constructor, this one keeps touches outside the content from cancelling
        // the dialog.
        pd.setCanceledOnTouchOutside(false)
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The inflated layout is sized to the device's width and height so it covers the whole
        // screen.
        pd.setContentView(
            context.layoutInflater.inflate(R.layout.thread_progress, null),
            ViewGroup.LayoutParams(
                Global.getDeviceWidth(context),
                Global.getDeviceHeight(context)
            )
        )
    } // end constructor

    constructor(context: Activity, msg: String) : super() {
        this.context = context
        pd = Dialog(context)
        pd.setCancelable(true)
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pd.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        pd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd.setContentView(
            context.layoutInflater.inflate(R.layout.thread_progress, null),
            ViewGroup.LayoutParams(
                Global.getDeviceWidth(context),
                Global.getDeviceHeight(context)
            )
        )
    }

    /**
     * The dialog is shown on the UI thread; this thread only prepares a Looper and then blocks in
     * loop() until the dialog is dismissed.
     */
    override fun run() {
        try {
            Looper.prepare()
            // Captured here because the UI-thread runnable needs this thread's looper, not the
            // main one.
            val looper = Looper.myLooper()!!

            context.runOnUiThread(object : Runnable {
                override fun run() {
                    // However the dialog goes away, this thread's loop ends with it.
                    pd.setOnDismissListener { looper.quit() }
                    pd.show()
                }
            })

            Looper.loop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } // end run()

    fun show() {
        try {
            start()
        } catch (e: Exception) {
            Global.sendExceptionReport(e)
        }
    }

    @Synchronized
    fun dismiss() {
        try {
            context.runOnUiThread(object : Runnable {
                override fun run() {
                    // Skips the call when the dialog is not on screen, for example if it was
                    // already cancelled.
                    if (pd.isShowing) {
                        pd.dismiss()
                    }
                } //end run()
            })
        } catch (e: Exception) {
            Global.sendExceptionReport(e)
        }
    }

}
