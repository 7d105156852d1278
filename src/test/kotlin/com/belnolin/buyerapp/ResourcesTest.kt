package com.belnolin.buyerapp

import android.content.Context
import android.graphics.BitmapFactory
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Every numeric id the code holds is pinned in public.xml: each must resolve to a resource of its type and name. */
    @Test
    fun everyPinnedIdResolvesToItsTypeAndName() {
        val entry = Regex("""<public type="(\w+)" name="(\w+)" id="0x([0-9a-f]{8})"""")
        val pins = entry.findAll(File("src/main/res/values/public.xml").readText()).toList()
        assertTrue(pins.size > 1000)
        for (pin in pins) {
            val (type, name, hex) = pin.destructured
            val id = hex.toLong(16).toInt()
            assertEquals(hex, type, context.resources.getResourceTypeName(id))
            assertEquals(hex, name, context.resources.getResourceEntryName(id))
        }
        // the code's literals work where they are used: an anim for NavigationManager, a string with its argument
        assertEquals(300L, AnimationUtils.loadAnimation(context, 2130771980).duration)
        assertTrue(context.getString(2131886338, "example.org").contains("example.org"))
    }

    /** Placeholders are drawn and coloured, and the one the code decodes as a bitmap is a bitmap. */
    @Test
    fun placeholdersResolve() {
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_close)!!
        assertTrue(icon.intrinsicWidth > 0)
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.drawable.ic_location_pin))
        assertNotEquals(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorError))
    }

    /** The custom views read these styleables by index, so the attribute order is part of the contract. */
    @Test
    fun styleablesReadByIndexKeepTheirOrder() {
        assertArrayEquals(
            intArrayOf(android.R.attr.ellipsize, android.R.attr.gravity, android.R.attr.maxLines, R.attr.titleTextAppearance),
            R.styleable.CustomToolbar,
        )
        assertArrayEquals(intArrayOf(R.attr.loadingColor, R.attr.loadingHighlightedText, R.attr.loadingText), R.styleable.LoadingTextView)
        assertArrayEquals(intArrayOf(R.attr.prefix, R.attr.suffix), R.styleable.PrefixSuffixEditText)
    }
}
