/*
 * A text view that reads its text from attributes and makes every "..." in it jump dot by dot. It
 * can also colour a highlighted substring. Each dot is a JumpingSpan whose translationY an
 * ObjectAnimator drives. All animators sit in one AnimatorSet started when the view is built.
 * startAnimating and stopAnimating switch their repeat count between infinite and zero.
 */
package com.belnolin.buyerapp.common.view.text

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.extension.setColorOnSubstring
import java.lang.ref.WeakReference
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.sin

class LoadingTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private val animatorSet: AnimatorSet = AnimatorSet()

    init {
        initFromAttributes(context, attrs);
    }

    private fun createJumpAnimator(span: JumpingSpan, duration: Int, delay: Long): ObjectAnimator {
        // The end value is a quarter of the text size upward, e.g. textSize 40 gives -10 pixels.
        val animator: ObjectAnimator = ObjectAnimator
            .ofFloat(span, "translationY", 0f, (-this.textSize / 4).toInt().toFloat())
            .apply {
                setEvaluator(SinTypeEvaluator())
                this.duration = duration.toLong()
                startDelay = delay
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
        return animator
    }

    private fun setAllAnimationsRepeatCount(repeatCount: Int) {

        // Repeat count is set on each child animator, since the set itself has none.
        for (animator in animatorSet.childAnimations) {
            if (animator is ObjectAnimator) {
                animator.repeatCount = repeatCount
            }
        }
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {

        var text: CharSequence? = null
        var highlightedText: CharSequence? = null
        var highlightColor = 0

        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.LoadingTextView).apply {
                text = getText(R.styleable.LoadingTextView_loadingText)
                highlightedText = getText(R.styleable.LoadingTextView_loadingHighlightedText)
                highlightColor = getColor(
                    R.styleable.LoadingTextView_loadingColor,
                    currentTextColor
                )
                recycle()
            }
        }

        // Spans go on one SpannableString of the full text, while text is cut down after each
        // match; offset maps indexes in the remainder back onto it.
        val stringSpan: SpannableString = SpannableString(text ?: "")
        var offset = 0

        // Every "..." gets three jumping dots with staggered start delays
        while (text != null && text!!.contains("...")) {
            val current = text!!
            val indexOfLoading = current.indexOf("...")
            // Example: "Loading... wait..." puts the first spans at 7..9 and sets offset 10; the
            // remainder " wait..." finds "..." at 5, so the next spans start at 15.
            val start = offset + indexOfLoading

            val jumpingSpans = Array(3) { JumpingSpan() }
            jumpingSpans.forEachIndexed { index, span ->
                stringSpan.setSpan(span,
                    start + index,
                    start + index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            offset = start + 3

            val firstAnimator = createJumpAnimator(jumpingSpans[0], 1000, 0L)
            // Only the first dot's animator redraws the view; it starts with no delay and shares
            // the duration, so its updates also redraw the other two dots.
            firstAnimator.addUpdateListener(InvalidateViewOnUpdate(this@LoadingTextView))
            // Delays of 0, 166 and 333 ms in a 1000 ms cycle make the dots rise one after another.
            animatorSet.playTogether(
                firstAnimator,
                createJumpAnimator(jumpingSpans[1], 1000, 166L),
                createJumpAnimator(jumpingSpans[2], 1000, 333L)
            )

            text = current.subSequence(indexOfLoading + 3, current.length).toString()
        }

        // The highlight is applied after the jumping spans, on the same spannable.
        highlightedText?.let { highlightedText ->
            stringSpan.setColorOnSubstring(
                highlightColor,
                highlightedText.toString()
            )
        }


        // SPANNABLE keeps the spans in the view's buffer, so later invalidations redraw the moved
        // dots.
        setText(stringSpan, TextView.BufferType.SPANNABLE)
        startAnimating()
    }

    fun stopAnimating() {
        // Zero repeats stops each animator from starting a new cycle after the current one.
        setAllAnimationsRepeatCount(0)
    }

    fun startAnimating() {
        setAllAnimationsRepeatCount(ObjectAnimator.INFINITE)
        animatorSet.start()
    }

    class SinTypeEvaluator : TypeEvaluator<Number> {
        override fun evaluate(fraction: Float, startValue: Number, endValue: Number): Number {
            // Result runs 0, to the full offset at a quarter of the cycle, back to 0 at half, and
            // stays 0 for the second half; the formula assumes a start value of 0.
            return max(0.0, sin(2 * PI * fraction)) * (endValue.toFloat() - startValue.toFloat())
        }
    }

    class InvalidateViewOnUpdate(view: View) : ValueAnimator.AnimatorUpdateListener {

        /**
         * A weak reference, so the running infinite animators do not keep a detached view alive.
         */
        private val viewRef: WeakReference<View> = WeakReference(view)

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val view: View? = viewRef.get()
            if (view != null) {
                view.invalidate()
            }
        }

    }

    class JumpingSpan : ReplacementSpan() {

        private var offsetX: Float = 0f
        /**
         * Animated by name ("translationY") from createJumpAnimator.
         */
        var translationY: Float = 0f

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?,
        ): Int {
            // Width is the plain text width, so the jump moves the dot without changing layout.
            return paint.measureText(text, start, end).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint,
        ) {
            canvas.drawText(text, start, end, x + offsetX, y + translationY, paint)
        }
    }
}
