/*
 * Screen that inflates its layout and then sets the subTv label to fixed Arabic text.
 */
package com.brisania.myapplication

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

class fastlook : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fastlook)
        val subTv = findViewById<TextView>(R.id.subTv)
        // This runs after setContentView, so it replaces any text the layout gives subTv.
        subTv.setText("برمجة2")




    }
}
