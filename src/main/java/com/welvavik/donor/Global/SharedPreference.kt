/*
 * Wraps Android SharedPreferences as string storage. CreatePreferences opens a named file and
 * keeps its editor, and SavePreferences writes through that editor. Reads, clears and removals
 * reopen whichever file is named in each call.
 */
package com.welvavik.donor.Global

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

object SharedPreference {
    /**
     * Shared by all callers and null until CreatePreferences runs, so calling SavePreferences
     * first throws a NullPointerException.
     */
    private var editor: SharedPreferences.Editor? = null

    /**
     *
     * Initialize SharePreference
     *
     */
    @SuppressLint("CommitPrefEdits")
    fun CreatePreferences(context: Context, PreferenceName: String) {
        // Each call replaces the editor, so later saves go to the most recently named file.
        editor = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE).edit()
    }

    /**
     *
     * Save value in selected SharePreference
     *
     */
    fun SavePreferences(preferenceKey: String, preferenceVal: String) {
        editor!!.putString(preferenceKey, preferenceVal)
        // commit writes synchronously, so the value is stored before this returns.
        editor!!.commit()
    }

    /**
     *
     * Get value from selected SharePreference
     *
     */
    fun GetPreferences(context: Context, preferenceName: String, preferenceKey: String): String? {
        val prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        // Returns null when the key was never saved or has been removed.
        return prefs.getString(preferenceKey, null)
    }

    /**
     *
     * Clear value from selected SharePreference
     *
     */
    fun ClearPreferences(context: Context, preferenceName: String) {
        val prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        // Uses a fresh editor with apply, which writes in the background, unlike the commit in
        // SavePreferences.
        prefs.edit().clear().apply()
    }

    /**
     *
     * Remove selected value from selected SharePreference
     *
     */
    fun RemovePreferences(context: Context, preferenceName: String, preferenceKey: String) {
        val prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        prefs.edit().remove(preferenceKey).apply()
    }
}
