/*
 * Shares one stateless dialog click handler whose onClick ignores every button press.
 */
package com.valdevan.Acticity

import android.content.DialogInterface

object CheckboxDialogClickListener1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
