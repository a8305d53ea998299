// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// the banner stays an empty view of its layout's size.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {
        // Only logs, whereas the SDK's AdView fetches and shows a banner.
        Log.i("AdView", "Banner requested")
    }
}
