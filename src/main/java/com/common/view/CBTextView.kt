/*
 * A text view that sets Typefaces.Bold on construction, whether built from code or from a layout's
 * attributes.
 */
package com.common.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.welvavik.donor.Global.Typefaces

class CBTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typefaces.Bold(context)
    }
}
