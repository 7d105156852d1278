package com.belnolin.buyerapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * The binding classes written by hand (those in build/includes/bindings.txt) inflate their layouts under the app
 * theme: a view missing from a layout, or of another class than its field, fails here.
 */
@RunWith(RobolectricTestRunner::class)
class WrittenBindingsInflateTest {

    @Test
    fun everyWrittenBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val names = File("build/includes/bindings.txt").readLines()
            .filter { it.endsWith("Binding.java") }
            .map { it.removeSuffix(".java").replace('/', '.') }
        assertTrue(names.size > 100)
        val failures = names.mapNotNull { name ->
            val type = Class.forName(name)
            try {
                val binding = type.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }
                    ?.invoke(null, inflater)
                    // a <merge> layout inflates into its parent
                    ?: type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(inflater.context))
                if ((binding as ViewBinding).root == null) "$name: no root" else null
            } catch (e: InvocationTargetException) {
                "$name: ${generateSequence(e.targetException) { it.cause }.joinToString(" <- ")}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
