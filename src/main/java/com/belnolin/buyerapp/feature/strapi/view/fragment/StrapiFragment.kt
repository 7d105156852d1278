/*
 * Shows one CMS page as a list. onCreate builds a StrapiViewModel from the arguments and a
 * StrapiAdapter over it. The view fetches the components once and flips between loading, content
 * and error. While the view exists, the fragment listens on the PMRxBusHelper relay for the events
 * the page's holders post, and acts on them only while resumed. Closing can hand over a result in
 * two ways: a fragment result under the request key, and, when there is a result string, the
 * target fragment's onActivityResult. The fragment then pops itself through the navigation
 * manager.
 */
package com.belnolin.buyerapp.feature.strapi.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentStrapiBinding
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepFragment
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.strapi.view.adapter.StrapiAdapter
import com.belnolin.buyerapp.feature.strapi.view.event.CloseAllModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.CloseEvent
import com.belnolin.buyerapp.feature.strapi.view.event.HyperlinkEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenFilterAspectModalEvent
import com.belnolin.buyerapp.feature.strapi.view.event.OpenOrRedirectToModalEvent
import com.belnolin.buyerapp.feature.strapi.viewmodel.StrapiViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A content page (or a step of the deposit wizard) built from the components the content service
 * returns for a path and slug: images, Markdown, titles, image-text lists, links and buttons.
 * Links open through the web manager; buttons close the page, close every page, open another page
 * or hand a result to the screen that opened this one.
 */
class StrapiFragment : SellingStepFragment<FragmentStrapiBinding>(), LoadingFlipperInterface {

    /**
     * Created in onCreate, not with the view, so loaded items outlive a view recreation and
     * onViewCreated can reuse them without fetching again.
     */
    private lateinit var viewModel: StrapiViewModel
    private lateinit var adapter: StrapiAdapter
    /**
     * Holds the bus subscription. onDestroyView clears it rather than disposing it, so the next
     * view can add a new one.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read from the arguments on each access. When it is present, the page is fullscreen and
     * close() sets a fragment result.
     */
    private val requestKey: String?
        get() = arguments?.getString(ARG_REQUEST_KEY)

    override fun getLoadingFlipper(): ViewFlipper? = binding?.bannerFlipper

    /**
     * getParcelable(String) without a class argument is deprecated on newer APIs.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A category id becomes a key such as categoryId=42, the page is always closeable, and the
        // template id is passed as the tag.
        viewModel = StrapiViewModel(
            contentType = args?.getString(ARG_PATH),
            contentId = args?.getString(ARG_SLUG),
            contentKey = args?.getString(ARG_CATEGORY_ID)?.let { "categoryId=$it" },
            qualityInfo = args?.getParcelable(ARG_QUALITY_INFO),
            isCloseable = true,
            isFullscreen = requestKey != null,
            tag = args?.getString(ARG_TEMPLATE_ID)
        )
        adapter = StrapiAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentStrapiBinding.inflate(inflater), StrapiFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            bannersList.layoutManager = LinearLayoutManager(requireContext())
            bannersList.adapter = adapter
        }
        // Every bus event reaches this subscriber on the main thread, and onBusEvent filters it by
        // type.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onBusEvent(it) }
        )
        // Items still held by the view model mean the view was recreated, so the list is shown
        // without a new request.
        if (viewModel.items.isEmpty()) fetchContent() else showContent()
    }

    override fun onDestroyView() {
        // Bus handling stops before the view goes, and the adapter is detached so the list no
        // longer holds the adapter the fragment keeps.
        disposables.clear()
        requireBinding { bannersList.adapter = null }
        super.onDestroyView()
    }

    private fun fetchContent() {
        showLoading()
        lifecycleScope.launch {
            // Only the first state the flow emits is taken; any later emissions are ignored.
            val state = viewModel.fetchModalContent().first()
            // Suspends until the fragment is at least started, so the views change only while
            // visible, then runs the block once.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // Any state other than SUCCESS shows the error view.
                if (state == PMWsCallStateEnum.SUCCESS) {
                    adapter.notifyDataSetChanged()
                    showContent()
                } else {
                    showError()
                }
            }
        }
    }

    private fun onBusEvent(event: Any) {
        // The bus is shared, so a page that isn't resumed, for example one covered by another
        // page, ignores it. Only the top page reacts to a click.
        if (!isResumed) return
        // A link or redirect event with a null payload does nothing. A filter-aspect request
        // closes the page with its own result.
        when (event) {
            is HyperlinkEvent -> event.url?.let { webManager?.openUrl(url = it, fManager = parentFragmentManager) }
            is CloseEvent -> close(null)
            is CloseAllModalEvent -> navigationManager.popToRoot()
            is OpenOrRedirectToModalEvent -> event.actionParams?.let { slug ->
                navigationManager.getProductDetails().openStrapiPage(null, slug, target = targetFragment)
            }
            is OpenFilterAspectModalEvent -> close(RESULT_OPEN_FILTER_ASPECT)
        }
    }

    /**
     * Leaves the page. A wizard step hands [result] (or its closing) to its request key; a page
     * opened for a result hands it to its target screen.
     */
    @Suppress("DEPRECATION")
    private fun close(result: String?) {
        // With a request key, the result is always set, and CLOSED stands in when there is none.
        // CloseEvent gives CLOSED and OpenFilterAspectModalEvent gives OPEN_FILTER_ASPECT.
        requestKey?.let { setFragmentResult(it, bundleOf(EXTRA_RESULT to (result ?: RESULT_CLOSED))) }
        if (result != null) {
            // The target screen hears only of a real result, never of a plain close.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        }
        // The page is popped in every case, after any results are delivered.
        navigationManager.popFragment()
    }

    companion object {
        private const val ARG_PATH = "STRAPI_PATH"
        private const val ARG_SLUG = "STRAPI_SLUG"
        private const val ARG_CATEGORY_ID = "STRAPI_CATEGORY_ID"
        private const val ARG_PRO = "STRAPI_IS_PRO"
        private const val ARG_SHOP_OPENING = "STRAPI_SHOP_OPENING_ENABLED"
        private const val ARG_QUALITY_INFO = "STRAPI_QUALITY_INFO"
        private const val ARG_NEW_FLOW = "STRAPI_CAN_START_NEW_FLOW"
        private const val ARG_TEMPLATE_ID = "STRAPI_TEMPLATE_ID"
        private const val ARG_REQUEST_KEY = "STRAPI_REQUEST_KEY"
        const val EXTRA_RESULT = "STRAPI_RESULT"
        const val RESULT_CLOSED = "CLOSED"
        const val RESULT_OPEN_FILTER_ASPECT = "OPEN_FILTER_ASPECT"

        /**
         * The page of [path] (a content type) whose slug is [slug]. The transition listeners are
         * those of a wizard step (SellingStepFragment reads them from the arguments).
         */
        fun getInstance(
            path: String?,
            slug: String?,
            categoryId: String? = null,
            isPMProOrPro: Boolean? = null,
            isShopOpeningFlowEnabled: Boolean? = null,
            qualityInfo: AdvertQualityInfo? = null,
            canStartNewFlow: Boolean? = null,
            templateId: String? = null,
            requestKey: String? = null,
            enterAnimationListener: TransitionListener? = null,
            exitAnimationListener: TransitionListener? = null
        ) = StrapiFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PATH, path)
                putString(ARG_SLUG, slug)
                putString(ARG_CATEGORY_ID, categoryId)
                // A boolean is stored only when given, so a missing key and false can be told
                // apart.
                isPMProOrPro?.let { putBoolean(ARG_PRO, it) }
                isShopOpeningFlowEnabled?.let { putBoolean(ARG_SHOP_OPENING, it) }
                putParcelable(ARG_QUALITY_INFO, qualityInfo)
                canStartNewFlow?.let { putBoolean(ARG_NEW_FLOW, it) }
                putString(ARG_TEMPLATE_ID, templateId)
                putString(ARG_REQUEST_KEY, requestKey)
                // SellingStepFragment reads its transition listeners under these keys.
                putParcelable("ENTER_TRANSITION_LISTENER", enterAnimationListener)
                putParcelable("EXIT_TRANSITION_LISTENER", exitAnimationListener)
            }
        }
    }
}
