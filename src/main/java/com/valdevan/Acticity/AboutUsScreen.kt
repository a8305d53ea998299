package com.valdevan.Acticity

import android.os.Bundle
import android.view.View
import com.valdevan.R
import kotlinx.android.synthetic.main.activity_about_us_screen.*

class AboutUsScreen : BaseActivity(), View.OnClickListener {

    /*
     * onCreate() method to manage application on start
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Synthetic view references resolve against this layout, so it must be set before widgets
        // are touched.
        setContentView(R.layout.activity_about_us_screen)
        setWidgetOperations()
        setData()
    }

    /*
     * setWidgetOperations() method to manage widget click operation
     * */
    private fun setWidgetOperations() {
        ivBack.setOnClickListener(this)
    }

    /*
     * setData() method to set initial value
     * */
    private fun setData(){
        // Shows "v " before the version name, for example "v 1.2".
        tvAppVersionName.text = "v ".plus(this@AboutUsScreen.getAppVersionName(this@AboutUsScreen))
    }

    /*
     * onClick() method to manage widget click operation
     * */
    override fun onClick(v: View?) {
        // Throws if a null view is passed.
        when(v!!.id){
            R.id.ivBack -> onBackPressed()
        }
    }
}
