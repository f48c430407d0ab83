package com.brisania.myapplication

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

class fastlook : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fastlook)
        // Each cast throws if the view with that id is not a TextView.
        val subTv = findViewById<View>(R.id.subTv) as TextView
        val placetv = findViewById<View>(R.id.placetv) as TextView
        val timetv = findViewById<View>(R.id.timetv) as TextView
        // Only the subject is set here; place and time keep the layout's text.
        subTv.setText("برمجة2")




    }
}
