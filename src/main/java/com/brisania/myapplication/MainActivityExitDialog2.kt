/*
 * Click listener that hides the dialog it was built with, without dismissing it.
 */
package com.brisania.myapplication

import android.app.Dialog
import android.view.View

class MainActivityExitDialog2(private val exitDialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        exitDialog.hide()
    }
}
