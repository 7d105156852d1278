/*
 * Shows a dismissible message banner through a ReinsuranceMessageBinding. It fills the title and a
 * fully underlined link text, opens a fixed help page through WebManager when the link is tapped,
 * and hides the container when the close button is tapped. Nothing changes when show is false or
 * context is null.
 */
package com.belnolin.buyerapp.util

import android.content.Context
import android.text.SpannableString
import android.view.View
import androidx.fragment.app.FragmentManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ReinsuranceMessageBinding
import com.belnolin.buyerapp.extension.setUnderline
import com.belnolin.buyerapp.navigation.WebManager

object ReinsuranceHelper {
    private fun onMoreInfoClick(webManager: WebManager?, fragmentManager: FragmentManager, v: View) {
        // A null webManager turns the link tap into a no-op.
        webManager?.openUrl(
            "https://www.shop.example/newhelp/covid-19-continuite-de-lactivite/",
            fManager = fragmentManager
        )
    }

    private fun onDismissClick(binding: ReinsuranceMessageBinding, v: View) {
        // GONE also removes the banner from layout; showReinsuranceMessage never sets it back to
        // GONE itself, so this click is the only place it is hidden.
        binding.container.visibility = View.GONE
    }

    fun showReinsuranceMessage(
        show: Boolean,
        context: Context?,
        webManager: WebManager?,
        fragmentManager: FragmentManager,
        view: ReinsuranceMessageBinding
    ) {
        if (context != null && show) {
            with(view) {
                container.visibility = View.VISIBLE
                title.setText(R.string.reinsurance_item_title)
                val url = SpannableString(context.getString(R.string.reinsurance_item_more_text))
                // Spans the whole string, from index 0 to its length.
                url.setUnderline(0, url.length)
                moreInfoLink.text = url
                moreInfoLink.setOnClickListener { onMoreInfoClick(webManager, fragmentManager, it) }
                closeButton.setOnClickListener { onDismissClick(this, it) }
            }
        }
    }
}
