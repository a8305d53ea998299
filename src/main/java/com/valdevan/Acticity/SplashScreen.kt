/*
 * Shows the splash layout, then after a 1.5-second delay on the main thread opens MainActivity and
 * finishes itself so back does not return here. It then calls the inherited ad helper.
 */
package com.valdevan.Acticity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.valdevan.R

class SplashScreen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        launchMainActivity()
    }

    private fun launchMainActivity() {
        Handler().postDelayed({
            startNewActivity(Intent(this@SplashScreen,MainActivity::class.java))
            finish()
            loadAndShowAdmobAd()

        }, 1500L)

    }
}
