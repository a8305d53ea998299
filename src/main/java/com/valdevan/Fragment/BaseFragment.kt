/*
 * Hands intents to the host BaseActivity's startNewActivity; any other host, or none, makes the
 * cast throw.
 */
package com.valdevan.Fragment

import android.content.Intent
import android.support.v4.app.Fragment
import com.valdevan.Acticity.BaseActivity

open class BaseFragment : Fragment() {

    fun startNewActivity(i: Intent) {
        (activity as BaseActivity).startNewActivity(i)
    }
}
