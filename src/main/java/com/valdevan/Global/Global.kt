/*
 * Stateless helpers for the screens, each reading only the context or activity passed in. They
 * check the network and installed packages, show toasts, format the current time, log exceptions
 * through Debug and read the display's size in pixels.
 */
package com.valdevan.Global

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.Log
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Global {

    fun isInternetConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the call gives null, and null == true is false, so no network
        // means not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun shortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun isPackageInstalled(packageName: String, context: Context): Boolean {
        return try {
            // Flags 0 asks for no extra package details; an unknown package throws
            // NameNotFoundException, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun getCurrentDate(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }

    /**
     * There is no report server: the exception and its stack trace go to the log.
     */
    fun sendExceptionReport(e: Exception) {
        Debug.e("Global", Log.getStackTraceString(e))
    }

    fun getDeviceWidth(activity: Activity): Int {
        return activity.resources.displayMetrics.widthPixels
    }

    fun getDeviceHeight(activity: Activity): Int {
        return activity.resources.displayMetrics.heightPixels
    }
}
