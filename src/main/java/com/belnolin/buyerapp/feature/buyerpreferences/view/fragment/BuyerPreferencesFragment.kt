/*
 * Shows the buyer's preference list in a RecyclerView, fetching it through the view model only
 * when no items are held, and switches a loading flipper between its loading and content states.
 * Preference click events arrive on a shared Rx bus and are routed by type to navigation calls.
 * The bus subscription is made in onViewCreated and cleared in onDestroyView. Each fetch runs in a
 * coroutine that takes the first call status and waits until the fragment is at least STARTED. It
 * then rebuilds the list, shows an error or deprecation message, or opens login, and an OK
 * activity result starts a new fetch.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentBuyerPreferencesBinding
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreferenceTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.view.adapter.BuyerPreferencesAdapter
import com.belnolin.buyerapp.feature.buyerpreferences.view.event.BuyerPreferenceClickEvent
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPreferencesViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class BuyerPreferencesFragment : ToolbarFragment<FragmentBuyerPreferencesBinding>(), LoadingFlipperInterface {

    companion object {
        fun create(): BuyerPreferencesFragment = BuyerPreferencesFragment()

        private val TAG = BuyerPreferencesFragment::class.java.name
    }

    /**
     * Built in onCreate, which runs before onViewCreated attaches it, and shares the fragment's
     * own view model instance.
     */
    private lateinit var adapter: BuyerPreferencesAdapter
    /**
     * Created directly with the fragment, so its items survive view recreation but not the
     * fragment itself.
     */
    private val viewModel: BuyerPreferencesViewModel = BuyerPreferencesViewModel()
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take a new
     * subscription when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        initBinding(FragmentBuyerPreferencesBinding.inflate(inflater), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        requireBinding { recyclerView.adapter = this@BuyerPreferencesFragment.adapter }
        subscribeToBus()
        loadPreferencesIfNeeded()
        // Runs on every view creation, including recreations where no fetch happens.
        viewModel.markPersonalInformationAccessed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = BuyerPreferencesAdapter(viewModel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, and a cancelled result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK)
            fetchPreferences()
    }

    override fun showLoading() = super<LoadingFlipperInterface>.showLoading()

    override fun showContent() = super<LoadingFlipperInterface>.showContent()

    fun onLeaveScreen() {
        handleBackNavigation()
    }

    fun onRefreshRequested() {
        fetchPreferences()
    }

    fun onRetryRequested() {
        fetchPreferences()
    }

    override fun getToolbarTitle(): String = getString(R.string.more_buyer_aside)

    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun onDestroyView() {
        disposables.clear()
        // Detaches the adapter, which outlives the view, from the RecyclerView being destroyed.
        requireBinding { recyclerView.adapter = null }
        super.onDestroyView()
    }

    private fun refreshAdapter() {
        showContent()
        // The items must be rebuilt before the notify call, so the adapter reads the new data.
        viewModel.buildItems()
        adapter.notifyDataSetChanged()
    }

    private fun loadPreferencesIfNeeded() {
        // An empty count means either the first view or an earlier fetch that built nothing, so
        // both cases fetch. A recreated view whose view model still holds items shows them without
        // a call.
        if (viewModel.getItemCount() == 0) {
            fetchPreferences()
        } else {
            showContent()
        }
    }

    private fun fetchPreferences() {
        showLoading()
        lifecycleScope.launch {
            // Only the first emitted status is used, and any later emissions from this flow are
            // ignored.
            val status = viewModel.fetchPreferences().take(1).first()
            val fragment = this@BuyerPreferencesFragment
            // The result is only handled once the fragment is at least started.
            fragment.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // For any status not listed, nothing runs and the flipper stays on the loading
                // state set in fetchPreferences.
                when (status) {
                    PMWsCallStateEnum.SUCCESS -> refreshAdapter()
                    PMWsCallStateEnum.ERROR -> showFetchError()
                    PMWsCallStateEnum.DEPRECATED -> showDeprecated()
                    PMWsCallStateEnum.TOKEN_REQUIRED -> navigateToLogin()
                    else -> Unit
                }
            }
        }
    }

    private fun showFetchError() {
        showContent()
        showError()
    }

    private fun showDeprecated() {
        showContent()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .subscribe { event -> if (event is BuyerPreferenceClickEvent) onPreferenceClick(event) }
        )
    }

    private fun onPreferenceClick(event: BuyerPreferenceClickEvent) {
        when (event.type) {
            BuyerPreferenceTypeEnum.PERSONAL_INFO -> openPersonalInfo()
            BuyerPreferenceTypeEnum.EMAIL -> openEmailSettings()
            BuyerPreferenceTypeEnum.PASSWORD -> openPasswordSettings()
            BuyerPreferenceTypeEnum.ADDRESS -> openAddressSettings()
            BuyerPreferenceTypeEnum.SECURITY -> openSecuritySettings()
        }
    }

    private fun openPersonalInfo() {
        // The personal info, mail and address forms receive this fragment, while the password and
        // security calls take no argument.
        navigationManager.getBuyerPreferences().openPersonalInfoForm(this)
    }

    private fun openEmailSettings() {
        navigationManager.getBuyerPreferences().openMailForm(this)
    }

    private fun openPasswordSettings() {
        navigationManager.getBuyerPreferences().openPasswordForm()
    }

    private fun openAddressSettings() {
        navigationManager.getBuyerPreferences().openAddressForm(this)
    }

    private fun openSecuritySettings() {
        navigationManager.getBuyerPreferences().openSecuritySettings()
    }
}
