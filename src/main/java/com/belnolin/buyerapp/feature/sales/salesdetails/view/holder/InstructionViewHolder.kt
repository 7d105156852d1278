/*
 * Renders one instruction step row as either a validated step (check mark, green tint, details
 * hidden) or a normal step (numbered indicator, description, optional info block and drop-off
 * button). bind stores the data in currentData before drawing, so the click listener set once in
 * init reads whichever step is bound at click time. Taps are not handed to callbacks; they are
 * posted as events on PMRxBusHelper, the help event from the info block and the drop-off id from
 * the button. Because holders are recycled, each state method sets the visibility of the views it
 * shares with the other state.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemInstructionLayoutBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.DropOffButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.InstructionHelpButtonClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class InstructionViewHolder(private val binding: ItemInstructionLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; while it is null, or has no dropOffId, a drop-off tap posts
     * nothing.
     */
    private var currentData: InstructionsData? = null

    init {
        // Registered once per holder, not per bind, so it depends on currentData being refreshed
        // in bind.
        binding.dropOffButton.setOnClickListener(::handleDropOffClick)
        // the step's link (its info block) opens the sales help, through the sheet
        binding.iconInfoBlock.root.setOnClickListener { PMRxBusHelper.postEvent(InstructionHelpButtonClickEvent()) }
    }

    private fun handleDropOffClick(it: View?) {
        currentData?.dropOffId?.let { uuid ->
            PMRxBusHelper.postEvent(DropOffButtonClickEvent(uuid))
        }
    }

    fun bind(data: InstructionsData) {
        currentData = data

        binding.titleText.text = itemView.resources.getString(data.titleRes)

        when {
            // Validated wins over isCurrent: a step that is both shows the check mark, not the
            // highlighted number.
            data.isValidated -> showValidatedState()
            else -> showNormalState(data)
        }
    }

    private fun showNormalState(data: InstructionsData) = with(binding) {
        // The current step gets the highlighted indicator
        if (data.isCurrent) {
            // The else branch clears the selected state and colour, because a recycled view may
            // still carry the highlight from an earlier current step.
            showCountdown()
        } else {
            stepIndicator.isSelected = false
            stepNumber.isSelected = false
            stepNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_text_placeholder))
        }

        titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_primary_text_default))

        // The activated state is used only by the validated look, so it is cleared here for
        // recycled rows.
        stepIndicator.isActivated = false

        // The number is the row's adapter position, not a field of the data: the row at position 2
        // shows "2", and inserting rows before it shifts every number.
        stepNumber.text = bindingAdapterPosition.toString()
        stepNumber.isVisible = true
        instructionCheck.isGone = true

        descriptionText.text = itemView.resources.getString(data.descriptionRes)
        descriptionText.isVisible = true

        // The block appears only when infoRes is non-null, and its subtitle is always hidden.
        iconInfoBlock.let { binding ->
            data.infoRes?.let {
                binding.root.isVisible = true
                binding.title.text = itemView.resources.getString(it)
                binding.icon.setImageResource(R.drawable.ic_small_info)
                binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.pm_grey_979797))
                binding.subtitle.isGone = true
            } ?: run {
                binding.root.isGone = true
            }
        }

        // The button is shown only when there is a dropOffId, which matches the guard in
        // handleDropOffClick.
        if (data.dropOffId != null) {
            binding.dropOffButton.isVisible = true
        } else {
            binding.dropOffButton.isGone = true
        }
    }


    /**
     * Leaves only the title and a green check; selected is cleared so a step that was current no
     * longer shows the highlight. The number colour is not reset here, but both branches of
     * showNormalState set it again when the row goes back to normal.
     */
    private fun showValidatedState() = with(binding) {
        descriptionText.isGone = true
        iconInfoBlock.root.isGone = true
        dropOffButton.isGone = true

        stepNumber.isGone = true
        instructionCheck.isVisible = true
        instructionCheck.setBackgroundTintRes(R.color.pm_green)

        titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.notification_type_0_tint))

        stepIndicator.isActivated = true
        stepIndicator.isSelected = false
    }

    /**
     * Marks the indicator and number as selected and turns the number white, the highlighted look
     * for the current step.
     */
    private fun showCountdown() = with(binding) {
        stepIndicator.isSelected = true

        stepNumber.isSelected = true
        stepNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_white))
    }

}
