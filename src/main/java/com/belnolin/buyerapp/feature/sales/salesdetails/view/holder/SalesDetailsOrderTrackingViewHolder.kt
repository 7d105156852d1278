/*
 * Renders one shipment-tracking row in a RecyclerView: the tracking tag picks the status text,
 * icon, colours and a target progress value, and the bar then fills to that value. The fill is
 * either instant or a timer-driven run of short animations, and four dots are tinted as it crosses
 * fixed thresholds. bind runs bindOrderTracking first, which sets the static views and returns the
 * bar colour and target, then applyProgression. After that it clears the data's animate flag, so
 * rebinding the same item jumps straight to the final state. Row clicks and a shared bus
 * subscription live in one disposable container.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.text.SpannableString
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsOrderTrackingBinding
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.OrderTrackingData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.OrderTrackingProgressionData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.CleanTrackingEvents
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsOrderTrackingClickEvent
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class SalesDetailsOrderTrackingViewHolder(private val binding: ItemSalesDetailsOrderTrackingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept so the next bind or step can cancel a run still in progress; otherwise two runs would
     * write to the same recycled views.
     */
    private var progressAnimator: ValueAnimator? = null
    private var progressTimer: CountDownTimer? = null
    private val interpolator = DecelerateInterpolator()
    /**
     * Last value drawn on the bar, and the start of the next animation step. It starts at 0.
     */
    private var currentProgress = 0

    private val disposables = CompositeDisposable()

    /**
     * throttleFirst lets through the first click in each one-second window and drops the rest.
     */
    init {
        disposables.add(itemView.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { PMRxBusHelper.postEvent(SalesDetailsOrderTrackingClickEvent()) })

        // clear() disposes every subscription in the container, including this one and the click
        // stream. After a CleanTrackingEvents, row clicks no longer post events, though the
        // container can still accept new ones.
        disposables.add(PMRxBusHelper.eventRelay.subscribe {
            if (it is CleanTrackingEvents) {
                disposables.clear()
            }
        })
    }


    /**
     * The order matters: the progression needs the colour and value that bindOrderTracking works
     * out from the tag.
     */
    fun bind(orderTrackingData: OrderTrackingData) {
        val progressData = bindOrderTracking(orderTrackingData)
        applyProgression(progressData, orderTrackingData.shouldAnimate())
        orderTrackingData.setShouldAnimate(false)
    }

    /**
     * Any tag not named in the when goes to the else branch, and so does a null response. That
     * branch keeps progress 4 and the default colours, but turns off clicking and the icon.
     * Expired also keeps 4 and the blue bar, but changes the indicator and track colours and hides
     * the icon.
     */
    private fun bindOrderTracking(orderTrackingData: OrderTrackingData): OrderTrackingProgressionData {
        var statusTextRes = R.string.order_status__progress
        var iconRes: Int? = R.drawable.ic_paper
        var iconTintRes: Int? = R.color.white
        var clickable = orderTrackingData.isClickable
        var progressValue = 4
        var progressBarColorRes = R.color.blue
        var indicatorColorRes = R.color.green
        var trackColorRes = R.color.grey
        val tagEnum = orderTrackingData.orderTrackingResponse?.tag

        // AttemptFail and Exception set exactly the same values.
        when (tagEnum) {
            AfterShipTagEnum.Delivered -> {
                statusTextRes = R.string.order_status__delivered
                progressValue = 100
                iconRes = R.drawable.ic_check_circle
                iconTintRes = R.color.green
            }
            AfterShipTagEnum.InTransit -> {
                statusTextRes = R.string.order_status__transit
                progressValue = 36
            }
            AfterShipTagEnum.OutForDelivery -> {
                statusTextRes = R.string.order_status__out_for_deliv
                progressValue = 61
            }
            AfterShipTagEnum.AvailableForPickup -> {
                statusTextRes = R.string.order_status__avail_for_pickup
                progressValue = 85
                iconRes = R.drawable.ic_alert_square
                iconTintRes = R.color.dark_orange
            }
            AfterShipTagEnum.InfoReceived -> {
                statusTextRes = R.string.order_status__info_received
                progressValue = 22
                iconRes = R.drawable.ic_warning_circle
            }
            AfterShipTagEnum.AttemptFail -> {
                statusTextRes = R.string.order_status__exception
                iconTintRes = R.color.rusty
                iconRes = R.drawable.ic_x_cancel
                progressValue = 61
                indicatorColorRes = R.color.rusty
                trackColorRes = R.color.notification_type_1_background
                progressBarColorRes = R.color.order_tracking_error_progress
            }
            AfterShipTagEnum.Expired -> {
                statusTextRes = R.string.order_status__expired
                iconRes = null
                iconTintRes = null
                indicatorColorRes = R.color.blue_title
                trackColorRes = R.color.order_tracking_expired_track
            }
            AfterShipTagEnum.Exception -> {
                statusTextRes = R.string.order_status__exception
                iconRes = R.drawable.ic_x_cancel
                iconTintRes = R.color.rusty
                progressValue = 61
                indicatorColorRes = R.color.rusty
                trackColorRes = R.color.notification_type_1_background
                progressBarColorRes = R.color.order_tracking_error_progress
            }
            else -> {
                statusTextRes = R.string.order_status__progress
                clickable = false
                iconRes = null
                iconTintRes = null
            }
        }

        itemView.isClickable = clickable

        val expectedDelivery = orderTrackingData.orderTrackingResponse?.expectedDelivery
        // Only the first ten characters are parsed, so a timestamp with a time part is cut to its
        // yyyy-MM-dd prefix. A string that is too short or fails to parse gives null, and the
        // title falls back to the plain status text.
        val formattedDate: CharSequence? = if (expectedDelivery != null && expectedDelivery.length >= 10) {
            val datePart = expectedDelivery.substring(0, 10)
            val simpleDateInFormat = SimpleDateFormat(AFTERSHIP_EXPECTED_DELIV_DATE_FORMAT, Locale.getDefault())
            val date = try {
                simpleDateInFormat.parse(datePart)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            date?.let {
                val simpleDateOutFormat =
                    SimpleDateFormat(OUTPUT_EXPECTED_DELIVERY_DATE_FORMAT, Locale.getDefault())

                val expectedDelivStr = simpleDateOutFormat.format(it)

                // Status and date are joined by two spaces. The date is passed as the substring to
                // colour, and it is written as day plus full month name in the device locale.
                SpannableString("${binding.root.context.getString(statusTextRes)}  $expectedDelivStr").apply {
                    setColorOnSubstring(
                        ContextCompat.getColor(binding.root.context, R.color.blue_title),
                        expectedDelivStr
                    )
                }
            }
        } else {
            null
        }
        binding.titleText.text = formattedDate ?: binding.root.context.getString(statusTextRes)

        // The icon shows only when both a drawable and a tint are set; a missing tint hides it
        // even if a drawable exists.
        iconRes?.let {
            binding.icon.isVisible = true
            binding.icon.setImageResource(it)

            iconTintRes?.apply {
                binding.icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, this))
            } ?: run { binding.icon.isVisible = false }
        } ?: run {
            binding.icon.isVisible = false
        }

        // Indicator and track colours are applied at once, while the bar colour is returned for
        // tinting the dots.
        binding.progressIndicator.setIndicatorColor(
            ContextCompat.getColor(
                binding.root.context,
                indicatorColorRes
            )
        )
        binding.progressIndicator.setTrackColor(ContextCompat.getColor(binding.root.context, trackColorRes))

        return OrderTrackingProgressionData(progressBarColorRes, progressValue)
    }

    private fun applyProgression(progressData: OrderTrackingProgressionData, shouldAnimate: Boolean) {
        // Cancelling first stops an earlier timer or animator from this recycled holder from
        // writing over the new data.
        progressTimer?.cancel()
        progressAnimator?.cancel()
        if (shouldAnimate) {

            // The timer ticks every 30 ms for up to 3 s, and each tick raises the target by one.
            // Reaching 61 takes about 62 ticks, roughly 1.9 s. The tick after the target is passed
            // cancels the timer, and a cancelled timer skips onFinish. For 100, the roughly 100
            // ticks may not be enough, so onFinish draws the final value.
            progressTimer = object : CountDownTimer(3000L, 30) {
                private var progress: Int = 0

                override fun onTick(millisUntilFinished: Long) {
                    // Stopping only once progress exceeds the target makes the target itself the
                    // last step animated.
                    if (progress > progressData.progressIndicatorValue()) {
                        cancel()
                    } else {
                        this@SalesDetailsOrderTrackingViewHolder.startProgressAnimation(
                            progress,
                            progressData.colorResRegularBar(),
                        )
                        progress++
                    }
                }

                override fun onFinish() {
                    this@SalesDetailsOrderTrackingViewHolder.startProgressAnimation(
                        progressData.progressIndicatorValue(),
                        progressData.colorResRegularBar(),
                    )
                }
            }.start()
        } else {
            // currentProgress is updated here too, so a later animated bind starts from this
            // value.
            currentProgress = progressData.progressIndicatorValue()
            binding.progressIndicator.progress = progressData.progressIndicatorValue()
            showProgressSteps(progressData.progressIndicatorValue(), progressData.colorResRegularBar())
        }
    }

    /**
     * Each step animates from currentProgress to the new target over 80 ms. Ticks come every 30
     * ms, so each step usually cancels the previous animator part-way and resumes from the value
     * it last reached.
     */
    private fun startProgressAnimation(progress: Int, colorRes: Int) {
        progressAnimator?.cancel()

        binding.progressIndicator.progress = currentProgress
        val animator = ValueAnimator.ofInt(binding.progressIndicator.progress, progress).apply {
            duration = 80L
            interpolator = this@SalesDetailsOrderTrackingViewHolder.interpolator

            addUpdateListener {
                currentProgress = it.animatedValue as Int
                // Drawable levels run from 0 to 10000, so multiplying by 100 maps progress 0–100
                // onto the full level range.
                binding.progressIndicator.progressDrawable?.setLevel(currentProgress * 100)
                showProgressSteps(currentProgress, colorRes)
            }
        }
        animator.start()
        progressAnimator = animator
    }

    /**
     * Dots are tinted cumulatively at 15, 30, 55 and 78. For example, InTransit at 36 tints dots 1
     * and 2, OutForDelivery at 61 tints three, Delivered at 100 tints all four, and the default 4
     * tints none. Dots below the reached threshold are left untouched.
     */
    private fun showProgressSteps(progressStepCounter: Int, colorRes: Int) {

        if (progressStepCounter >= 15) {
            binding.dot1.setBackgroundTintRes(colorRes)

            if (progressStepCounter >= 30) {
                binding.dot2.setBackgroundTintRes(colorRes)

                if (progressStepCounter >= 55) {
                    binding.dot3.setBackgroundTintRes(colorRes)

                    if (progressStepCounter >= 78) {
                        binding.dot4.setBackgroundTintRes(colorRes)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Matches the ten-character prefix cut from the expected delivery string.
         */
        private const val AFTERSHIP_EXPECTED_DELIV_DATE_FORMAT = "yyyy-MM-dd"
        private const val OUTPUT_EXPECTED_DELIVERY_DATE_FORMAT = "dd MMMM"
    }

}
