/*
 * Shows a dialog with one tab per monthly payment option, where each tab's icon is loaded from the
 * option's image and the selected option's texts appear below the tabs. The list comes in through
 * the arguments and goes into a view model that also holds the selected index. onCreateDialog
 * inflates the binding, builds the tabs, subscribes to the bus and wraps the view in an
 * AlertDialog. Picking a tab stores its position and rebinds the texts. Tapping the link posts a
 * MonthlyPaymentLinkClickEvent on the app-wide relay, and this dialog's own subscription closes it
 * when it sees that event.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.FragmentMonthlyPaymentBinding
import com.belnolin.buyerapp.feature.product.view.event.MonthlyPaymentLinkClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.MonthlyPaymentViewModel
import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MonthlyPaymentDialogFragment : DialogFragment(),
    TabLayout.OnTabSelectedListener {

    /**
     * Inflated in onCreateDialog, not onCreateView, so every method that touches it must run after
     * onCreateDialog has started.
     */
    private lateinit var binding: FragmentMonthlyPaymentBinding
    private lateinit var viewModel: MonthlyPaymentViewModel
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If newInstance got a null list the key is absent, the view model receives null and
        // setupTabs adds no tabs.
        viewModel = MonthlyPaymentViewModel(
            arguments?.getParcelableArrayList(MONTHLY_PAYMENT_LIST)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentMonthlyPaymentBinding.inflate(layoutInflater, null, false)
        setupTabs()
        subscribeToBus()

        val dialog = AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
        // Dismissing the AlertDialog directly still reaches onDismiss below, because a
        // DialogFragment listens for its dialog's dismissal.
        binding.imageView.setOnClickListener { onDismissClicked(dialog) }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Drops the bus subscription made in onCreateDialog, so a dismissed dialog no longer
        // reacts to link events.
        disposables.clear()
        super.onDismiss(dialog)
    }

    private fun setupTabs() {
        with(binding.tabLayout) {
            // A null entry still gets a tab, and its null image path falls back to the placeholder
            // icon.
            viewModel.getMonthlyPayments()?.forEach {
                addTab(newTab().setCustomView(loadImage(it?.image)))
            }
            // The listener is attached only after the initial tab is selected, so that selection
            // does not trigger onTabSelected; bindContent then binds the starting option once.
            clearOnTabSelectedListeners()
            getTabAt(viewModel.getSelectedIndex())?.select()
            addOnTabSelectedListener(this@MonthlyPaymentDialogFragment)
            bindContent()
        }
    }

    private fun loadImage(imagePath: String?): View {
        return ImageView(requireContext())
            .apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.monthly_payment_icon_height)
                )
                // Three cases: a null or empty path shows the placeholder, an SVG path is decoded
                // as a PictureDrawable with a software-layer listener, and any other path is
                // loaded as a normal image.
                if (imagePath.isNullOrEmpty()) {
                    setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_placeholder_list)
                    )
                } else if (ImageUtils.isSvg(imagePath)) {
                    Glide.with(requireContext())
                        .`as`(PictureDrawable::class.java)
                        .placeholder(R.drawable.ic_placeholder_list)
                        .error(R.drawable.ic_placeholder_list)
                        .load(imagePath)
                        .listener(SvgSoftwareLayerSetter())
                        .into(this as ImageView)
                } else {
                    Glide.with(requireContext())
                        .load(imagePath)
                        .listener(CustomRequestListener(this as ImageView))
                        .apply(
                            RequestOptions()
                                .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ic_placeholder_list))
                        )
                        .into(this as ImageView)
                }
            }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is MonthlyPaymentLinkClickEvent) {
                        dismiss()
                    }
                }
        )
    }

    private fun onDismissClicked(dialog: AlertDialog) {
        dialog.dismiss()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.apply {
            // Tabs are added in list order, so the tab position is also the index into the
            // payments list.
            viewModel.setSelectedIndex(position)
            bindContent()
        }
    }

    /**
     * Leaving or re-selecting a tab needs no work, because onTabSelected rebinds everything.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    private fun bindContent() {
        // Each text is hidden when its field is null or empty; for example, a title of "" hides
        // detailText.
        if (viewModel.getSelectedPayment()?.title.isNullOrEmpty()) {
            binding.detailText.visibility = View.GONE
        } else {
            binding.detailText.visibility = View.VISIBLE
            binding.detailText.text = viewModel.getSelectedPayment()?.title
        }

        if (viewModel.getSelectedPayment()?.description.isNullOrEmpty()) {
            binding.amountText.visibility = View.GONE
        } else {
            binding.amountText.visibility = View.VISIBLE
            binding.amountText.text = viewModel.getSelectedPayment()?.description
        }

        // Whether the link label shows depends on hasLink, not on whether linkLabel is empty.
        if (viewModel.hasLink()) {
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.text = viewModel.getSelectedPayment()?.linkLabel
        } else {
            binding.statusText.visibility = View.GONE
        }

        if (viewModel.getSelectedPayment()?.legalInfo.isNullOrEmpty()) {
            binding.dateText.visibility = View.GONE
        } else {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = viewModel.getSelectedPayment()?.legalInfo
        }
        // Set again on every bind, but onLinkClicked reads the current selection at click time, so
        // the listener never points to an old option.
        binding.statusText.setOnClickListener { onLinkClicked() }
    }

    private fun onLinkClicked() {
        // Without a link nothing is posted and the dialog stays open.
        viewModel.getSelectedPayment()?.link?.let {
            PMRxBusHelper.postEvent(MonthlyPaymentLinkClickEvent(it))
        }
    }

    companion object {
        private const val MONTHLY_PAYMENT_LIST: String = "monthlyPaymentList"

        /**
         * A null list leaves the bundle without the key, but arguments are still set.
         */
        fun newInstance(list: List<MonthlyPayment>?): MonthlyPaymentDialogFragment {
            val fragment = MonthlyPaymentDialogFragment()
            val bundle = Bundle()
            list?.let {
                bundle.putParcelableArrayList(MONTHLY_PAYMENT_LIST, ArrayList(it))
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
