// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Empty here and ignores both arguments; the real SDK initializes itself.
     */
    fun initialize(context: Context, applicationId: String) {
    }
}
