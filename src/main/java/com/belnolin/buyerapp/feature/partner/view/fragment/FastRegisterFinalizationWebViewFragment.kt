/*
 * Shows a web page that finishes a fast registration and watches its navigation for the path
 * /user. When the page reaches that path, the fragment shows its content view and asks the view
 * model to update user info. It then waits for the first call state. Once the fragment is at least
 * STARTED, a SUCCESS or ERROR state becomes a FastRegisterFinalizationEvent posted on
 * PMRxBusHelper.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.feature.partner.view.event.FastRegisterFinalizationEvent
import com.belnolin.buyerapp.feature.partner.viewmodel.FastRegisterFinalizationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/***
 * FastRegisterFinalizationWebViewFragment shows the web page that finalizes a fast registration
 */
class FastRegisterFinalizationWebViewFragment : GenericWebViewFragment() {

    companion object {
        fun newInstance(): FastRegisterFinalizationWebViewFragment {
            val webViewFragment = FastRegisterFinalizationWebViewFragment()
            val bundle = Bundle()
            // The argument holds only the path, while getLoadUrl below builds the full address
            // from PMConstants.siteUrl and the same path.
            bundle.putString("EXTRA_LOAD_URL", "/finalizerakutenaccount")
            webViewFragment.arguments = bundle
            return webViewFragment
        }
    }

    /**
     * Built directly, so each fragment object gets its own view model, and that view model's state
     * is lost along with the fragment.
     */
    private val viewModel: FastRegisterFinalizationViewModel = FastRegisterFinalizationViewModel()

    override fun getLoadUrl(): String {
        return "${PMConstants.siteUrl}/finalizerakutenaccount"
    }

    override fun handleUrlOverride(url: String): Boolean {
        val uri: Uri = Uri.parse(url)
        // Only the path is compared, so the query is ignored: a URL ending in /user?id=3 matches,
        // but one ending in /user/ does not. A null path becomes an empty string and falls to the
        // else branch.
        when (uri.path ?: "") {
            "/user" -> {
                updateUserInfo()
                requireBinding {
                    contentView?.visibility = View.VISIBLE
                }
                // Returning true marks this URL as handled here, and every other path returns
                // false.
                return true
            }
            else -> {
                // Do nothing
            }
        }
        return false
    }

    override fun getTintedIcon(): Drawable? {
        // Gives null when the fragment has no context or the drawable cannot be loaded. Otherwise
        // it gives the close icon tinted with the primary color.
        context?.let { context ->
            ContextCompat.getDrawable(context, R.drawable.ic_close_button)?.apply {
                this.setTint(ContextCompat.getColor(context, R.color.primary))
                return this
            }
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(
            FragmentSimpleWebViewBinding.inflate(inflater),
            this@FastRegisterFinalizationWebViewFragment::class.java.name
        )
    }

    /**
     * Only the first value of updateUserInfo() is used. The event is held back until the
     * fragment is at least STARTED, and the wait ends with lifecycleScope. IDLE and IN_PROGRESS
     * post nothing.
     */
    private fun updateUserInfo() {
        lifecycleScope.launch {
            // first() suspends until the flow emits, so the coroutine waits for the call's first
            // state, and take(1) stops collecting after that value.
            val wsResponse = viewModel.updateUserInfo().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (wsResponse) {
                    PMWsCallStateEnum.SUCCESS -> {
                        postSuccessEvent()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        postErrorEvent()
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * Listeners on PMRxBusHelper tell failure from success by finalized alone.
     */
    private fun postErrorEvent() {
        val event = FastRegisterFinalizationEvent(finalized = false)
        PMRxBusHelper.postEvent(event)
    }

    private fun postSuccessEvent() {
        val event = FastRegisterFinalizationEvent(finalized = true)
        PMRxBusHelper.postEvent(event)
    }
}
