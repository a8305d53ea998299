package com.welvavik.donor.Global

import android.content.Context
import android.graphics.Typeface

object Typefaces {
    fun Regular(context: Context): Typeface {
        // Each call builds a new Typeface. The asset path is case-sensitive.
        val typeface = Typeface.createFromAsset(context.assets, "Fonts/pt_sans_regular.ttf")
        return typeface
    }

    fun Bold(context: Context): Typeface {
        val typeface = Typeface.createFromAsset(context.assets, "Fonts/pt_sans_bold.ttf")
        return typeface
    }
}
