/*
 * Loads PT Sans regular or bold from the app's assets, creating a new Typeface on every call.
 */
package com.welvavik.donor.Global

import android.content.Context
import android.graphics.Typeface

object Typefaces {
    fun Regular(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "Fonts/pt_sans_regular.ttf")
    }

    fun Bold(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "Fonts/pt_sans_bold.ttf")
    }
}
