/*
 * Screen that loads a bundled asset file, named by the intent's grade extra, into a WebView with
 * zoom enabled.
 */
package com.brisania.myapplication

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView

class tab : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab)

        // This throws if the intent has no extras; if the grade key is missing, the null value
        // becomes the text "null" in the URL below.
        val getgrade = intent.extras.getString("grade")
        val myWeb = findViewById<WebView>(R.id.myWeb)
        val settings = myWeb.getSettings()
        settings.setBuiltInZoomControls(true)
        myWeb.getSettings().setSupportZoom(true)
        myWeb.loadUrl("file:///android_asset/$getgrade")


    }
}
