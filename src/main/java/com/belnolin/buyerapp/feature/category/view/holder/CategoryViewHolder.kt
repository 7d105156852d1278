/*
 * Shows one category row that can expand to show its subcategories, building on
 * ExpandableItemViewHolder. It hands the base class the container, the subcategory list and the
 * plus icon. bind fills the image, title and subcategory adapter, then calls the inherited
 * refreshState. On a state change, onExpandStateChanged rotates the plus icon and runs two 200 ms
 * animations: one fades the container background and one fades the overlay's alpha. The
 * apply*State overrides set the same end values at once, and collapsing also posts a
 * CollapseCategoriesEvent on the bus.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.ExpandableItemViewHolder
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCategoryHomeCategoryBinding
import com.belnolin.buyerapp.feature.category.model.CategoryData
import com.belnolin.buyerapp.feature.category.view.adapter.SubcategoryAdapter
import com.belnolin.buyerapp.feature.category.view.event.CollapseCategoriesEvent
import com.belnolin.buyerapp.util.ExpandableStateListener
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * View holder for category item.
 */
class CategoryViewHolder(
    private val binding: ItemCategoryHomeCategoryBinding,
    listener: ExpandableStateListener
) : ExpandableItemViewHolder(
    binding,
    listener,
    binding.categoryContainer,
    binding.subcategoriesRecyclerView,
    binding.categoryPlus
) {

    /**
     * There is one adapter per holder, kept across binds. bind replaces its items instead of
     * creating a new adapter.
     */
    private val subcategoryAdapter: SubcategoryAdapter = SubcategoryAdapter()
    /**
     * Plus icon angles are in degrees: 90 when collapsed and 180 when expanded, so each toggle
     * turns the icon a quarter turn. The base class gets them through the rotation getters.
     */
    private val collapsedRotation = 90f
    private val expandedRotation = 180f
    // dimension resource id
    private val iconResId = R.dimen.category_collapsed_height

    // ----------------------------------------------------------------------------
    // Expand/Collapse
    // ----------------------------------------------------------------------------

    /**
     * Animate expansion of category item
     */
    private fun animateExpansion(expanded: Boolean) {
        // These hold colour resource ids. They are turned into colour ints only when the animator
        // is built.
        val fromBgColor: Int
        val toBgColor: Int

        val fromIconAlpha: Float
        val toIconAlpha: Float

        // Expanding moves the background from grey20 to white and the overlay alpha from 1 to 0.
        // Collapsing runs the same values in reverse.
        if (expanded) { // COLLAPSED --> EXPANDED
            fromBgColor = R.color.grey20
            toBgColor = R.color.white
            fromIconAlpha = 1F
            toIconAlpha = 0F
        } else { // EXPANDED --> COLLAPSED
            fromBgColor = R.color.white
            toBgColor = R.color.grey20
            fromIconAlpha = 0F
            toIconAlpha = 1F

            // Only a collapse posts this event, and it is posted as the collapse animation starts.
            // Expanding posts nothing.
            PMRxBusHelper.postEvent(CollapseCategoriesEvent())
        }

        // Background color animation
        val bgColorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(itemView.context, fromBgColor),
            ContextCompat.getColor(itemView.context, toBgColor)
        )
        // updateBackgroundColor casts animatedValue to Int, which matches the colour ints passed
        // to ofObject above.
        bgColorAnimation.addUpdateListener { updateBackgroundColor(this, it) }
        bgColorAnimation.setDuration(200).start()

        // Category icon alpha animation
        val foregroundAlphaAnimation = ValueAnimator.ofFloat(fromIconAlpha, toIconAlpha)
        // updateIconAlpha casts animatedValue to Float, which matches ofFloat.
        foregroundAlphaAnimation.addUpdateListener { updateIconAlpha(this, it) }
        foregroundAlphaAnimation.setDuration(200).start()
    }

    private fun updateBackgroundColor(holder: CategoryViewHolder, animator: ValueAnimator) {
        holder.binding.categoryContainer.setBackgroundColor(animator.animatedValue as Int)
    }

    private fun updateIconAlpha(holder: CategoryViewHolder, animator: ValueAnimator) {
        holder.binding.overlay.alpha = (animator.animatedValue as Float)
    }

    // ----------------------------------------------------------------------------
    // ExpandableItemViewHolder overrides
    // ----------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    override fun applyCollapsedState() {
        // After the base behaviour runs, this sets the end state of a collapse animation directly:
        // grey20 background and a fully opaque overlay.
        super.applyCollapsedState()
        // apply background color
        binding.categoryContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.grey20))
        // apply overlay
        binding.overlay.alpha = 1F
    }

    /**
     * {@inheritDoc}
     */
    override fun applyExpandedState() {
        // After the base behaviour runs, this sets the end state of an expand animation directly:
        // white background and a hidden overlay.
        super.applyExpandedState()
        // apply background color
        binding.categoryContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
        // apply overlay
        binding.overlay.alpha = 0F
    }

    /**
     * {@inheritDoc}
     */
    override fun getCollapsedRotation(): Float = collapsedRotation

    /**
     * {@inheritDoc}
     */
    override fun getExpandedRotation(): Float = expandedRotation

    /**
     * {@inheritDoc}
     */
    override fun getCollapsedHeightRes(): Int = iconResId

    /**
     * {@inheritDoc}
     */
    override fun onExpandStateChanged(expanded: Boolean) {
        // handle plus icon rotation
        binding.categoryPlus.animate()
            .rotation(if (expanded) expandedRotation else collapsedRotation)
            .setDuration(200)
            .start()

        // handle expansion
        animateExpansion(expanded)
    }

    // ----------------------------------------------------------------------------
    // Bind
    // ----------------------------------------------------------------------------

    /**
     * Bind the category to its item view.
     *
     * @param category The category instance.
     */
    fun bind(category: CategoryData) {
        // Bind category image
        if (category.imageUrl.isNullOrBlank()) {
            // GONE also frees the image's layout space, unlike INVISIBLE.
            binding.categoryImage.visibility = View.GONE
        } else {
            // If the load fails, the error drawable ic_placeholder_image is shown instead.
            Glide
                .with(itemView.context)
                .load(category.imageUrl)
                .listener(CustomRequestListener(binding.categoryImage))
                .apply(RequestOptions().error(ContextCompat.getDrawable(itemView.context, R.drawable.ic_placeholder_image)))
                .into(binding.categoryImage)
            // Visibility is set on every non-blank bind because a reused holder may still be GONE
            // from an earlier category with no image.
            binding.categoryImage.visibility = View.VISIBLE
        }

        // Bind category title
        binding.title.text = category.title

        // build subcategory list
        subcategoryAdapter.setItems(category.subCategories)
        // The same adapter is assigned again on each bind, after its items have been replaced.
        binding.subcategoriesRecyclerView.adapter = subcategoryAdapter
        binding.subcategoriesRecyclerView.setHasFixedSize(true)

        // This is called last, once image, title and subcategories are in place. refreshState is
        // defined in ExpandableItemViewHolder.
        refreshState()
    }
}
