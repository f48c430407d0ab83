/*
 * Screen with three image buttons: gen opens MainActivity, bio opens softwareing, and soft only
 * shows a long Snackbar on the ReLay layout.
 */
package com.brisania.myapplication

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.RelativeLayout

class departments : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_departments)

        val genbtn = findViewById<ImageView>(R.id.gen)
        genbtn.setOnClickListener {
            // No intent flags are set, so the new screen is started on top of this one, which
            // stays on the back stack.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }

        var bioBtn = findViewById<ImageView>(R.id.bio)
        bioBtn.setOnClickListener{
            val intent = Intent(this, softwareing::class.java)
            startActivity(intent)
        }


        var softbtn = findViewById<ImageView>(R.id.soft)
        softbtn.setOnClickListener{
            // The layout is looked up on each click; Snackbar.make climbs from this view to find a
            // suitable parent to show in.
            val ReLay = findViewById<RelativeLayout>(R.id.ReLay)
            Snackbar.make(ReLay , "Comming Soon", Snackbar.LENGTH_LONG).show()
        }



    }



}
