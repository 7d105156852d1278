/*
 * Drives a generic form screen whose view model and adapter are supplied by subclasses and created
 * in onCreate, before any view exists. On view creation it loads the form once through the view
 * model, unless it is already loaded, and shows the result in a RecyclerView. Submission starts
 * from a send event on the shared Rx bus, runs validation, and then either scrolls to the first
 * error or submits. Both the load and the submit handle only the first emitted call state, and
 * only once the fragment is at least started. Bus subscriptions live in one CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.belnolin.buyerapp.dynamicform.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentFormBinding
import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.view.event.PMFormFieldSelectSingleEvent
import com.belnolin.buyerapp.dynamicform.view.event.PMFormSendEvent
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.extension.observeKeyboardVisibility
import com.belnolin.buyerapp.extension.resetKeyboardMode
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

abstract class FormFragment<T: FormViewModel> : ToolbarFragment<FragmentFormBinding>(),
    LoadingFlipperInterface {

    companion object

    /**
     * Both lateinit properties are assigned in onCreate, so reading them earlier throws.
     */
    protected lateinit var viewModel: T
    protected lateinit var adapter: FormAdapter

    /**
     * Cleared, not disposed, in onDestroyView, so it can collect new subscriptions when the view
     * is recreated.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Field-linked errors refresh the whole list, while a form-wide error shows a message or a
     * retry dialog. For example, one error with a null field falls through to the message path,
     * but two errors with null fields still take the list-refresh path.
     */
    protected open fun onSubmitError() {
        requireBinding { updateBinding() }
        if (!viewModel.formErrors.isNullOrEmpty()) {
            if (viewModel.formErrors?.get(0)?.field != null || (viewModel.formErrors?.size ?: 0) > 1) {
                // Errors have been linked to fields, update adapter on all form
                adapter.notifyDataSetChanged()
                adapter.setLoading(false)
                return
            }
            // It's a form error, not a field one
        }
        if (!viewModel.errorMessage.isNullOrEmpty()) {
            viewModel.errorMessage?.let { message ->
                showNotification(message = message, duration = 1500)
            }

        } else {
            // No message from the server: the dialog's positive button calls sendForm again, which
            // validates before resubmitting.
            AlertDialogFragment.create(null, getString(R.string.api_error), positiveCallback = { sendForm() })
                .show(childFragmentManager, "FORM_SUBMIT_ERROR")
        }
        adapter.setLoading(false)
    }

    protected open fun onSubmitSuccess() {
        // Reports success to the fragment that opened this one, then leaves the screen.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        navigationManager.goBack(activity)
        adapter.setLoading(false)
    }

    override fun hideLoading() {
        // Names the LoadingFlipperInterface implementation explicitly rather than relying on the
        // other supertype.
        super<LoadingFlipperInterface>.hideLoading()
    }

    /**
     * A true result from validateAll takes the error path: the list is redrawn and scrolled to the
     * first error. Only false goes on to submitForm.
     */
    protected open fun sendForm() {
        if (viewModel.validateAll()) {
            adapter.notifyDataSetChanged()
            requireBinding { updateBindingState() }
        } else {
            submitForm()
        }
    }

    protected open fun submitForm() {
        // The loading state is cleared again in each result handler; other states leave it set.
        adapter.setLoading(true)

        lifecycleScope.launch {
            // take(1) and first() together mean later emissions of the flow are ignored.
            // withStateAtLeast suspends until the fragment is started, so dialogs and navigation
            // never run while it is stopped.
            val state = viewModel.submitFlow(viewModel.fieldValues)
                .take(1)
                .first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onSubmitSuccess()
                    PMWsCallStateEnum.ERROR -> onSubmitError()
                    PMWsCallStateEnum.DEPRECATED -> showFormState()
                    else -> Unit
                }
            }
        }
    }

    override fun getNavigationIconTint(): Int = R.color.black

    /**
     * Falls back to an empty title while no form title is available.
     */
    override fun getToolbarTitle(): String = viewModel.getFormTitle() ?: ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the field-value picker opened from the bus handler. Both extras must
        // be present, or nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data?.getStringExtra("EXTRA_FIELD_NAME")?.let { fieldName ->
                data.getStringExtra("EXTRA_FIELD_VALUE")?.let { fieldValue ->
                    viewModel.setFieldValue(fieldName, fieldValue)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the view model and adapter outlive view recreation.
        viewModel = createViewModel()
        adapter = createAdapter()
    }

    abstract fun createViewModel(): T

    abstract fun createAdapter(): FormAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentFormBinding.inflate(inflater),
            FormFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        // Detaches the adapter so the destroyed RecyclerView is not kept attached to the
        // longer-lived adapter.
        requireBinding { clearAdapter() }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Below API level R (30), keyboard visibility is tracked by hand while started and reset
        // on stop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.observeKeyboardVisibility()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.resetKeyboardMode()
        }
        (activity as? RootActivity)?.setDrawerEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        initBinding()
        subscribeToBus()
        // A view model that kept its form, for example across view recreation, skips the network
        // fetch.
        if (viewModel.form == null) {
            fetchForm()
        } else {
            hideLoading()
        }
    }

    private fun initBinding() {
        requireBinding { configureBinding() }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is PMFormFieldSelectSingleEvent -> {
                            // Passes this fragment along, so the picker's result comes back
                            // through onActivityResult.
                            navigationManager.getRoot()
                                .openFieldValues(event.field, this)
                        }
                        is PMFormSendEvent -> sendForm()
                    }
                })
    }

    private fun fetchForm() {
        // Only the first emitted state is handled, once the fragment is at least started
        lifecycleScope.launch {
            val state = viewModel.observeForm()
                .take(1)
                .first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> refreshForm()
                    PMWsCallStateEnum.ERROR -> showRetryDialog()
                    // A deprecated state shows a login message with the view model's error text
                    // instead of the form.
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Lets subclasses add subscriptions that are cleared together with the bus subscription in
     * onDestroyView.
     */
    protected val disposablesForForm: CompositeDisposable
        get() = disposables

    private fun refreshForm() {
        hideLoading()
        toolbar?.title = viewModel.getFormTitle()
        adapter.notifyDataSetChanged()
    }

    private fun showRetryDialog() {
        // The retry button repeats the whole fetch, which again handles only its first state.
        AlertDialogFragment.create(null, getString(R.string.api_generic_error), positiveCallback = { fetchForm() })
            .show(childFragmentManager, "FORM_FETCH_ERROR")
    }

    private fun showFormState() {
        showLoginMessage(viewModel.errorMessage)
        adapter.setLoading(false)
    }

    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    private fun FragmentFormBinding.configureBinding() {
        recyclerView.adapter = adapter
        // Hides the keyboard when the list itself takes focus.
        recyclerView.setOnFocusChangeListener { v, hasFocus ->
            if (activity != null && hasFocus) {
                (activity as PMActivity<*>).hideKeyboard()
            }
        }
    }

    private fun FragmentFormBinding.clearAdapter() {
        recyclerView.adapter = null
    }

    private fun FragmentFormBinding.updateBinding() {
        // Used after a failed submit; updateBindingState does the same after failed local
        // validation.
        recyclerView.scrollToPosition(viewModel.firstErrorIndex)
    }

    private fun FragmentFormBinding.updateBindingState() {
        recyclerView.scrollToPosition(viewModel.firstErrorIndex)
    }
}
