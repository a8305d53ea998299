// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load succeeds and showing an ad only logs it.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    var adListener: AdListener = AdListener()
    var isLoaded = false
        private set

    /** The ad is loaded, and the listener told, on the main thread after this call returns. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            adListener.onAdLoaded()
        }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("InterstitialAd", "Interstitial $adUnitId shown")
        // Opened then closed at once, whereas the SDK calls onAdClosed only when the user
        // dismisses the ad.
        adListener.onAdOpened()
        adListener.onAdClosed()
    }
}
