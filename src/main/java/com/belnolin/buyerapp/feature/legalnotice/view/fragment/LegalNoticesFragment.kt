/*
 * Builds a legal-notices screen: one link button per entry of the private Item enum is added to a
 * vertical layout, in declaration order, and tapping a button opens that entry's web page.
 * onCreateView inflates the layout and adds the buttons. onViewCreated sets up the toolbar and
 * logs a display event. Each tap logs a touch event under the item's tagName and then passes the
 * formatted URL to webManager. logScreenEvent adds the same screen name to every tracking bundle.
 */
package com.belnolin.buyerapp.feature.legalnotice.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentLegalNoticesBinding
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMConstants

class LegalNoticesFragment : ToolbarFragment<FragmentLegalNoticesBinding>() {
    /**
     * Each entry holds three values: a string resource for the button label, a URL format string
     * resource, and a tag. The tag serves both as the tracking action and as the source passed to
     * openUrl.
     */
    private enum class Item(
        val printable: Int,
        val url: Int,
        val tagName: String
    ) {
        USAGE_CONDITIONS(R.string.usage_conditions, R.string.url_cg, "cg"),
        SERVICE_OPERATION(R.string.service_operation, R.string.url_service_operation, "fonctionnementService"),
        PRIVATE_LIFE(R.string.private_life, R.string.url_private_life, "vpCookies")
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.legal_mentions)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var binding = FragmentLegalNoticesBinding.inflate(inflater)

        // The binding root is cast to LinearLayout, so the cast throws if the layout's root is any
        // other view type.
        val linearLayout = initBinding(binding, LegalNoticesFragment::class.java.name) as LinearLayout


        // Each button is inflated against container with attachToRoot false, so it gets that
        // parent's layout params without being attached to it; it is then added to the linear
        // layout. A new enum entry therefore produces a new button with no other change.
        Item.entries.forEach { item ->
            with(inflater.inflate(R.layout.link_button, container, false) as TextView) {
                setText(item.printable)
                setOnClickListener { v -> openLegalNotice(item, v) }
                linearLayout.addView(this)
            }
        }

        return linearLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        logScreenEvent("affichage", GTMHelper.getScreenBundle())
    }

    private fun openLegalNotice(item: Item, v: View) {
        logScreenEvent(item.tagName, GTMHelper.getTouchBundle())

        // When webManager is null, the tap is still logged but no page opens.
        webManager?.apply {
            // The site's URL is passed as a format argument into the URL string resource.
            openUrl(
                url = getString(item.url, PMConstants.siteUrl),
                fManager = parentFragmentManager,
                source = item.tagName
            )
        }
    }

    private fun logScreenEvent(eventAction: String, params: Bundle) {
        // With no attached context the event is dropped. The screen key is written into the bundle
        // passed in, so the caller's bundle is changed.
        context?.let { context ->
            params.putString("screen", "mentions-legales")
            GTMHelper.logEvent(context, eventAction, params)
        }
    }

    companion object {
        fun newInstance(): LegalNoticesFragment {
            return LegalNoticesFragment()
        }
    }
}
