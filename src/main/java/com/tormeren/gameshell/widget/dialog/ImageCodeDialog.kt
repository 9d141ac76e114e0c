/*
 * A title-less dialog that fills in the given text and hint from dialog_image_code. The cancel
 * button, back and touching outside all go through cancel(), which reaches callback.cancel().
 * Confirm dismisses the dialog and passes on the captcha and apiTicket it was built with, together
 * with the code the user typed.
 */
package com.tormeren.gameshell.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.qualenex.hwxtz.R

/** Shows [text] and asks for the image code; confirm hands the typed code on, any other close cancels. */
class ImageCodeDialog(
    context: Context,
    private val text: String,
    private val captcha: String,
    private val hint: String?,
    private val apiTicket: String?,
    private val callback: Callback
) : Dialog(context) {

    /**
     * Exactly one of the two methods runs for each close of the dialog.
     */
    interface Callback {
        fun cancel()
        fun onConfirm(captcha: String?, imageCode: String?, apiTicket: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_image_code)
        findViewById<TextView>(R.id.tv_code_text).text = text
        val code = findViewById<EditText>(R.id.et_code)
        code.hint = hint
        // One listener covers btn_cancel's cancel() as well as back and outside touches, because
        // each of these cancels the dialog.
        setOnCancelListener { callback.cancel() }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { cancel() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // dismiss(), unlike cancel(), does not fire the cancel listener, so a confirm never
            // also reports cancel.
            dismiss()
            // The text is read when the button is clicked. An empty field gives "", not null.
            callback.onConfirm(captcha, code.text.toString(), apiTicket)
        }
    }
}
