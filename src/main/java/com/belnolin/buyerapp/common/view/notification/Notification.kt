/*
 * Shows one transient message banner at a time over an activity's content or a given parent.
 * showInParent inflates and fills the banner, then either adds it at once or first animates the
 * current one away and adds the new one when that exit ends. The end of the entry animation starts
 * the hide timer. The singleton keeps the shown binding, its autoDismiss flag and a handler with a
 * single hide runnable, and a timeout, a fling or dismiss all end in dismissCurrent.
 */
package com.belnolin.buyerapp.common.view.notification

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.NotificationBinding
import com.belnolin.buyerapp.extension.announceAccessibilityMessage
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.util.AnimUtils

object Notification {

    private var currentBinding: NotificationBinding? = null
    private var autoDismiss = true

    private val handler = Handler()
    private val hideRunnable = Runnable { onHideTimeout() }

    /**
     * Cancels any pending timeout and plays the exit animation on the shown banner. The banner is
     * removed and onDismissed runs only when that animation ends. currentBinding is cleared at
     * once, so a second call finds nothing to dismiss. If the banner has no parent, nothing is
     * removed and onDismissed does not run.
     */
    private fun dismissCurrent(onDismissed: (() -> Unit)?) {
        handler.removeCallbacks(hideRunnable)
        currentBinding?.let { binding ->
            binding.root.parent?.let { parent ->
                (parent as? ViewGroup)?.let { viewGroup ->
                    AnimUtils.startAnimation(binding.root, R.anim.notification_exit) {
                        removeNotificationView(viewGroup, binding, onDismissed)
                    }
                }
            }
        }
        currentBinding = null
    }

    private fun removeNotificationView(
        viewGroup: ViewGroup,
        binding: NotificationBinding,
        onDismissed: (() -> Unit)?
    ) {
        viewGroup.removeView(binding.root)
        onDismissed?.let { it() }
    }

    /**
     * Follows the chain of first children down from the activity's content view and returns the
     * first ConstraintLayout it meets. If it finds none, it returns the content view itself. A
     * null activity yields null.
     */
    private fun findRootGroup(activity: Activity?): ViewGroup? {
        val root = activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? ViewGroup
        var view: View? = root
        do {
            if (view is ConstraintLayout) return view
            view = if (view is ViewGroup && view.childCount > 0) {
                view.getChildAt(0)
            } else null
        } while (null != view)
        return root
    }

    private fun bindContent(binding: NotificationBinding, text: String, showIcon: Boolean, type: Int) {
        binding.root.notificationText.text = text
        if (!showIcon) binding.root.notificationImage.visibility = View.GONE
        // Icon, tint and background tint for each notification type
        val (icon, tint, bgTint) = when (type) {
            0 -> Triple(R.drawable.ic_notification_type_0, R.color.notification_type_0_tint, R.color.notification_type_0_background)
            1 -> Triple(R.drawable.ic_notification_type_1, R.color.notification_type_1_tint, R.color.notification_type_1_background)
            2 -> Triple(R.drawable.ic_notification_type_2, R.color.notification_type_2_tint, R.color.notification_type_2_background)
            3 -> Triple(R.drawable.ic_notification_type_3, R.color.notification_type_3_tint, R.color.notification_type_3_background)
            // Type 4 uses the type 2 icon with its own colours. For any other type the icon stays
            // null, so the layout's default icon and colours are kept.
            4 -> Triple(R.drawable.ic_notification_type_2, R.color.notification_type_4_tint, R.color.notification_type_4_background)
            else -> Triple(null, null, null)
        }

        icon?.let {
            binding.root.notificationImage.setImageResource(icon)
            // The same colour tints both the icon and the text.
            tint?.let {
                binding.root.notificationImage.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, it))
                binding.root.notificationText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        it
                    )
                )
            }
            bgTint?.let {
                binding.root.notificationLayout.setBackgroundTintRes(bgTint)
            }
        }
    }

    private fun onHideTimeout() {
        dismissCurrent(null)
    }

    private fun showViewDeferred(
        viewGroup: ViewGroup,
        binding: NotificationBinding,
        displayDuration: Int,
        autoDismiss: Boolean
    ) {
        showView(viewGroup, binding, displayDuration, autoDismiss)
    }

    private fun showView(
        viewGroup: ViewGroup,
        binding: NotificationBinding,
        displayDuration: Int,
        autoDismiss: Boolean
    ) {
        currentBinding = binding
        // Kept for dismiss(), which only acts when the last banner shown allowed auto-dismissal.
        Notification.autoDismiss = autoDismiss
        viewGroup.addView(binding.root)
        binding.root.setOnFlingToDismiss { onFlingDismiss() }
        AnimUtils.startAnimation(binding.root, R.anim.notification_enter) {
            // The display time, in milliseconds, counts from the end of the entry animation.
            scheduleHide(displayDuration)
        }
    }

    private fun onFlingDismiss() {
        dismissCurrent(null)
    }

    private fun scheduleHide(displayDuration: Int) {
        handler.postDelayed(hideRunnable, displayDuration.toLong())
    }

    fun dismiss() {
        if (autoDismiss) {
            dismissCurrent(null)
        }
    }

    fun showInActivity(
        activity: Activity?,
        text: String,
        addLandingImage: Boolean,
        type: Int,
        displayDuration: Int,
        autoDismiss: Boolean
    ) {
        val viewGroup = findRootGroup(activity) ?: throw IllegalArgumentException(
            "No suitable parent found from the given view. Please provide a valid view."
        )
        showInParent(viewGroup, text, addLandingImage, type, displayDuration, autoDismiss)
    }

    fun showInParent(
        parent: ViewGroup,
        text: String,
        addLandingImage: Boolean,
        type: Int,
        displayDuration: Int,
        autoDismiss: Boolean
    ) {
        val binding = NotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        bindContent(binding, text, addLandingImage, type)

        if (parent is FrameLayout) {
            // In a FrameLayout, the system status bar height is added to the banner's top margin.
            // If no such dimension is found, the lookup returns 0 and the margin stays as
            // inflated.
            val resourceId = parent.context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                (binding.root.layoutParams as FrameLayout.LayoutParams)
                    .topMargin += parent.context.resources.getDimensionPixelSize(resourceId)
                // Assigning the same params again requests a new layout, so the changed margin
                // takes effect.
                binding.root.layoutParams = binding.root.layoutParams
            }
        }

        // If a banner is already on top of this parent while one is tracked, it is animated out
        // first. The new one is added only after the old one is removed, so the two do not overlap
        // here.
        if (parent.childCount > 0
            && parent.getChildAt(parent.childCount - 1) is NotificationView
            && currentBinding != null
        ) {
            dismissCurrent { showViewDeferred(parent, binding, displayDuration, autoDismiss) }
        } else {
            showView(parent, binding, displayDuration, autoDismiss)
        }

        // The text is announced for accessibility services as soon as this call runs, not when the
        // banner appears.
        parent.announceAccessibilityMessage(parent.context, text)
    }

}
