/*
 * A DialogFragment that renders the model's title and content as legacy HTML, with a single close
 * button. newInstance must set the model before the view is created, because onViewCreated reads
 * it. Closing by the button, back or outside touch all end in onDismiss, which calls the listener
 * set through setOnCloseListener.
 */
package com.tormeren.gameshell.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.qualenex.hwxtz.R
import com.tormeren.gameshell.model.jsbridge.NormalRewardModel

/** Shows a reward's texts; any way of closing it calls the close listener. */
class RewardFragmentDialog : DialogFragment(R.layout.dialog_reward_fragment) {
    /**
     * Set only in newInstance. A dialog built without it fails when its view is created.
     */
    private lateinit var model: NormalRewardModel
    private var onClose: (() -> Unit)? = null

    fun setOnCloseListener(l: () -> Unit) {
        onClose = l
    }

    fun showDialog(fm: FragmentManager) {
        show(fm, "RewardFragmentDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the Dialog is created, so it goes in onCreate rather than in a
        // later callback.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(model.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        view.findViewById<TextView>(R.id.tv_content).text = HtmlCompat.fromHtml(model.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val close = view.findViewById<Button>(R.id.btn_close)
        // An empty buttonText keeps the label from the layout.
        if (model.buttonText.isNotEmpty()) close.text = model.buttonText
        close.setOnClickListener { dismiss() }
    }

    /**
     * A cancel also ends here, so onClose runs for every way of closing and not only for the
     * button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    companion object {
        fun newInstance(m: NormalRewardModel) = RewardFragmentDialog().apply { model = m }
    }
}
