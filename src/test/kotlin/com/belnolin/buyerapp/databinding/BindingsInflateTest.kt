package com.belnolin.buyerapp.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every binding class in the build inflates the layout it names and finds each view it binds.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    private fun bindingClasses(): List<Class<*>> {
        // the build's compiled classes (Maven runs the tests from the project directory)
        val dir = File("target/classes/com/belnolin/buyerapp/databinding")
        return dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("com.belnolin.buyerapp.databinding." + it.removeSuffix(".class")) }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses()
        assertTrue(classes.size > 100)
        val failures = classes.mapNotNull { type ->
            val parent = FrameLayout(context)
            try {
                // the widest inflate each class has; bind-only classes are bound by the ones that include them
                val inflate = type.methods.filter { it.name == "inflate" }.maxByOrNull { it.parameterCount }
                val binding = when (inflate?.parameterCount) {
                    3 -> inflate.invoke(null, inflater, parent, false)
                    2 -> inflate.invoke(null, inflater, parent)
                    1 -> inflate.invoke(null, inflater)
                    else -> null
                }
                assertTrue(binding == null || (binding as ViewBinding).root != null)
                null
            } catch (e: InvocationTargetException) {
                "${type.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
