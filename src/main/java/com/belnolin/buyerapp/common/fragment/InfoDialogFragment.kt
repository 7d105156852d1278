/*
 * Shows an informational popup from the popup_legal_advice layout with a title, a message, a close
 * button and an optional help-center link. create stores the texts, an optional analytics event
 * name with parameters, and the link flag in arguments. showWithTracking shows the dialog and then
 * logs that event through GTMHelper. onCreateDialog reads the same arguments to fill the views,
 * wires the close button to dismiss, and sends link taps to PMActivity's webManager.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.tracking.GTMHelper

class InfoDialogFragment : DialogFragment() {
    companion object {
        /**
         * isLinkVisible defaults to true, so callers hide the link only by passing false.
         */
        fun create(
            title: String?,
            message: String,
            gtmEventName: String? = null,
            gtmParams: Bundle? = null,
            isLinkVisible: Boolean = true
        ): InfoDialogFragment {
            val args = Bundle()
            val fragment = InfoDialogFragment()
            args.putString("EXTRA_TITLE", title)
            args.putString("EXTRA_MESSAGE", message)
            args.putString("EXTRA_GTM_EVENT_NAME", gtmEventName)
            args.putBundle("EXTRA_GTM_BUNDLE", gtmParams)
            args.putBoolean("EXTRA_IS_LINK_VISIBLE", isLinkVisible)

            fragment.arguments = args

            return fragment
        }

        /**
         * Opens the help-center URL only when the host activity is a PMActivity with a non-null
         * webManager; otherwise the tap does nothing. The URL comes from this fragment's
         * resources, and the parent fragment manager is passed along.
         */
        private fun InfoDialogFragment.openWebLink(linkView: TextView, v: View) {
            val context = linkView.context
            if (context != null) {
                val pmActivity = activity as? PMActivity<*>
                pmActivity?.apply {
                    val webManager = pmActivity.webManager
                    webManager?.openUrl(
                        this@openWebLink.getString(R.string.help_center_url),
                        fManager = this@openWebLink.parentFragmentManager
                    )
                }
            }
        }

        private fun InfoDialogFragment.dismissDialog(v: View) {
            dialog?.dismiss()
        }
    }

    /**
     * Logs only when both the event name and its parameter bundle were given, so an event name
     * alone logs nothing. Logging runs right after show() is requested, since show commits its
     * transaction asynchronously.
     */
    fun showWithTracking(
        activity: FragmentActivity,
        tag: String?
    ) {
        show(activity.supportFragmentManager, tag)

        val gtmEventName = arguments?.getString("EXTRA_GTM_EVENT_NAME")
        if (gtmEventName != null) {
            val gtmBundle = arguments?.getBundle("EXTRA_GTM_BUNDLE")
            if (gtmBundle != null) {
                GTMHelper.logEvent(activity, gtmEventName, gtmBundle)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = layoutInflater.inflate(R.layout.popup_legal_advice, null)

        val title = layout.findViewById<TextView>(R.id.title)
        title.text = arguments?.getString("EXTRA_TITLE")

        val message = layout.findViewById<TextView>(R.id.message)
        message.text = arguments?.getString("EXTRA_MESSAGE")

        val close = layout.findViewById<ImageView>(R.id.close_button)
        close.setOnClickListener {
            dismissDialog(it)
        }

        val link = layout.findViewById<TextView>(R.id.link_see_more)
        // The true default covers a missing key. With no arguments at all, the elvis yields false
        // and the link is hidden.
        val isLinkVisible = arguments?.getBoolean("EXTRA_IS_LINK_VISIBLE", true) ?: false
        link.visibility = if (isLinkVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        link.setOnClickListener {
            openWebLink(link, it)
        }

        // The inflated layout is the whole content, and the builder adds no title or buttons of
        // its own.
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setView(layout)

        return alertDialogBuilder.create()
    }
}
