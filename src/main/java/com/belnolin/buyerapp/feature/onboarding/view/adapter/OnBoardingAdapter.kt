/*
 * Shows onboarding steps in a RecyclerView, one row per item of the list it was given. It reads
 * that list at each count and bind, so changes to it appear only after a notify call.
 */
package com.belnolin.buyerapp.feature.onboarding.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemOnboardingStepBinding
import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData
import com.belnolin.buyerapp.feature.onboarding.view.holder.StepViewHolder

/**
 * The steps of an onboarding screen, one StepViewHolder row each.
 */
class OnBoardingAdapter(private val steps: MutableList<OnboardingStepData>) : RecyclerView.Adapter<StepViewHolder>() {

    /**
     * Not attached to the parent, since the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder =
        StepViewHolder(ItemOnboardingStepBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) = holder.bind(steps[position])

    override fun getItemCount(): Int = steps.size
}
