/*
 * Shows a list of BottomSheetItem rows in a bottom-sheet dialog and reports the tapped row's
 * position to a callback. The factories put the items into arguments and store the callback as an
 * instance listener. onCreateDialog inflates the binding, reads the items back, fills the
 * RecyclerView and subscribes to PMRxBusHelper.eventRelay, where each BottomSheetClickEvent is
 * forwarded to the listener with the dialog and its position. Dragging the sheet to hidden
 * dismisses it, onDestroyView ends the subscription, and onDismiss reports RESULT_OK to any target
 * fragment.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belnolin.buyerapp.common.adapter.BottomSheetAdapter
import com.belnolin.buyerapp.common.event.BottomSheetClickEvent
import com.belnolin.buyerapp.common.item.BottomSheetItem
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.databinding.FragmentBottomsheetBinding
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

open class BottomSheetDialogFragment : PMBottomSheetDialogFragment<FragmentBottomsheetBinding>() {

    companion object {
        fun create(
            items: ArrayList<BottomSheetItem>?,
            clickCallback: ((DialogInterface, Int) -> Unit)? = null
        ): BottomSheetDialogFragment {
            val fragment = BottomSheetDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList("ITEMS_ARGS", items)
            fragment.arguments = args

            fragment.setListener { dialog, position ->
                clickCallback?.invoke(dialog, position)
            }

            return fragment
        }

        /**
         * Each string becomes a BottomSheetItem with false as its second argument. For example,
         * ["A", "B"] yields two items in the same order.
         */
        fun createFromItems(
            items: Array<String>,
            listener: ((DialogInterface, Int) -> Unit)?
        ): BottomSheetDialogFragment {
            val fragment = BottomSheetDialogFragment()
            val bottomSheetItems = ArrayList<BottomSheetItem>()
            items.forEach {
                val item = BottomSheetItem(it, false)
                bottomSheetItems.add(item)
            }
            val args = Bundle()
            args.putParcelableArrayList("ITEMS_ARGS", bottomSheetItems)
            fragment.arguments = args

            fragment.setListener { dialog, position ->
                listener?.invoke(dialog, position)
            }

            return fragment
        }

        /**
         * Returns null and leaves the RecyclerView without an adapter when items is null, which is
         * the case when ITEMS_ARGS is missing.
         */
        private fun BottomSheetDialogFragment.setupRecyclerView(
            dialog: Dialog, binding: FragmentBottomsheetBinding
        ) = items?.let {
            binding.recyclerView.apply {
                layoutManager = CustomLinearLayoutManager(activity)
                adapter = BottomSheetAdapter(it, dialog)
            }
        }

        /**
         * Events of any other type are ignored. A BottomSheetClickEvent from any sender reaches
         * the listener, since nothing here filters the relay by dialog.
         */
        private fun BottomSheetDialogFragment.dispatchClickEvent(
            dialog: Dialog, event: Any?
        ) = if (event is BottomSheetClickEvent) {
            listener?.onClick(dialog, event.position)
        } else null

        private fun BottomSheetDialogFragment.setListener(
            listener: DialogInterface.OnClickListener?
        ) {
            this@setListener.listener = listener
        }
    }

    private var items: ArrayList<BottomSheetItem>? = null
    private val disposables = CompositeDisposable()
    private var listener: DialogInterface.OnClickListener? = null

    private fun setupBottomSheetBehavior(layout: View) {
        // Requires the wrapper's parent to use CoordinatorLayout.LayoutParams, or the cast throws.
        // If that parent has no BottomSheetBehavior, no hide handling is added.
        val parent = layout.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                // Turns a swipe to the hidden state into a dismissal of the whole fragment.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }
            })
        }
    }

    private fun bindBindingAndEvents(dialog: Dialog) {
        requireBinding { setupRecyclerView(dialog, this) }
        disposables.add(
            PMRxBusHelper.eventRelay
                .subscribe { dispatchClickEvent(dialog, it) }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val binding = FragmentBottomsheetBinding.inflate(layoutInflater)
        val wrapper = initBinding(
            binding, BottomSheetDialogFragment::class.java.name
        )
        dialog.setContentView(wrapper)

        // Must run before bindBindingAndEvents, because setupRecyclerView reads this field.
        items = arguments?.getParcelableArrayList("ITEMS_ARGS")

        bindBindingAndEvents(dialog)

        setupBottomSheetBehavior(wrapper)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the relay subscription here stops later click events from reaching the
        // listener after the view is gone.
        disposables.clear()
        releaseBinding()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Sends RESULT_OK with no data whenever the sheet is dismissed, whether or not a row was
        // tapped.
        getTargetFragment()?.onActivityResult(
            targetRequestCode, Activity.RESULT_OK, null
        )
    }
}
