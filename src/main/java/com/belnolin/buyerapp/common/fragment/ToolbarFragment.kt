/*
 * Base fragment that owns a Toolbar from its layout and installs it as the host PMActivity's
 * support action bar while resumed. Subclasses call initToolbar to find the toolbar and override
 * the open hooks for icon, tint, title and back button. configureActionBar reads those hooks on
 * every onResume, onPause detaches the toolbar again, and onDestroyView drops the reference. It
 * also loads transition animations itself and routes their callbacks to onAnimEnd, onAnimRepeat
 * and onAnimStart.
 */
package com.belnolin.buyerapp.common.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.event.AlertToDisplayEvent

/**
 * Common toolbar as parent fragment
 */
abstract class ToolbarFragment<T : ViewBinding> : PMFragment<T>() {

    protected open fun getNavigationIcon(): Drawable? = null

    /**
     * -1 means no tint; configureActionBar applies a tint only when a subclass returns a real
     * color resource.
     */
    @ColorRes
    protected open fun getNavigationIconTint() = -1

    protected open fun getToolbarTitle() = getString(R.string.app_name)

    protected var toolbar: Toolbar? = null
        private set

    /**
     * With no attached activity or a null view the toolbar stays as it was (null if never set),
     * and configureActionBar then installs a null toolbar.
     */
    protected open fun initToolbar(mainViewHolder: View?, id: Int = R.id.toolbar) {
        if (activity != null && mainViewHolder != null) {
            toolbar = mainViewHolder.findViewById(id)
        }
    }

    protected open fun showsBackButton() = false

    protected open fun onAnimEnd() {}
    protected fun onAnimRepeat() {}
    protected fun onAnimStart() {}

    protected fun configureActionBar() {
        (activity as? PMActivity<*>)?.setSupportActionBar(toolbar)
        (activity as? PMActivity<*>)?.supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(!showsBackButton())
            // A custom icon wins; otherwise the vector back arrow is loaded and set, tinted only
            // when a tint resource was given.
            if (getNavigationIcon() != null) {
                actionBar.setHomeAsUpIndicator(getNavigationIcon())
            } else {
                context?.let { context ->
                    VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back, null)?.let { drawable ->
                        if (getNavigationIconTint() != -1) {
                            // mutate() gives this drawable its own state, so the tint does not
                            // spread to other users of the same arrow resource.
                            DrawableCompat.setTint(
                                drawable.mutate(),
                                ContextCompat.getColor(context, getNavigationIconTint())
                            )
                        }
                        actionBar.setHomeAsUpIndicator(drawable)
                    }
                }
            }
            actionBar.setHomeActionContentDescription(R.string.back)
            actionBar.title = getToolbarTitle()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation = super.onCreateAnimation(transit, enter, nextAnim)
        // Loading nextAnim here lets a listener be attached even when the base returns null; if
        // nextAnim is 0 the method returns null and no callbacks fire.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(activity, nextAnim)
        }
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                this@ToolbarFragment.onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {
                this@ToolbarFragment.onAnimRepeat()
            }

            override fun onAnimationStart(animation: Animation) {
                this@ToolbarFragment.onAnimStart()
            }
        })
        return animation
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view's toolbar.
        toolbar = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Detach the toolbar from the activity's action bar
        (activity as? PMActivity<*>)?.setSupportActionBar(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume because onPause removed the toolbar from the activity's action bar.
        configureActionBar()
    }

    /**
     * Anchors alerts to the toolbar view, ignoring the given [alertId].
     */
    override fun showAlert(event: AlertToDisplayEvent, alertId: Int?) {
        // If the layout has no R.id.toolbar view, null is passed as the anchor id.
        super.showAlert(event, view?.findViewById<View>(R.id.toolbar)?.id)
    }
}
