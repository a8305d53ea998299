// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * Builds an empty request, while the SDK's builder also takes keywords and extras.
         */
        fun build(): AdRequest = AdRequest()
    }
}
