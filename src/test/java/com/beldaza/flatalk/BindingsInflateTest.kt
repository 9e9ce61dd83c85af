package com.beldaza.flatalk

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import java.io.File
import java.lang.reflect.Modifier
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every view binding in the build inflates its layout through its own inflate (layouts reached by R names and by the
 * numbers that the bindings write) inside an activity under the app theme, and finds each view it binds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    private val packages = listOf(
        "com.beldaza.flatalk.databinding",
        "jp.bralevio.android.core.databinding",
        "jp.bralevio.common.databinding",
        "jp.bralevio.idcardcheck.databinding",
    )

    private fun bindingClasses(): List<Class<*>> = packages.flatMap { pkg ->
        val dir = javaClass.classLoader!!.getResource(pkg.replace('.', '/'))?.let { File(it.toURI()) }
        dir?.listFiles { f -> f.name.endsWith("Binding.class") && '$' !in f.name }.orEmpty()
            .map { Class.forName(pkg + "." + it.name.removeSuffix(".class")) }
    }.filter { it.simpleName !in notInflated }.sortedBy { it.name }

    /**
     * Bindings whose layout follows the code that shows it instead: no code uses MyItemProfileBinding, and
     * MyProfileItemHolder wraps my_item_profile's buttonAction and buttonChat in FollowStatusView, which needs each to
     * hold a textText, so they are containers there and not the MaterialButtons this binding casts them to.
     */
    private val notInflated = setOf("MyItemProfileBinding")

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        Robolectric.buildActivity(AppCompatActivity::class.java).use { controller ->
            val activity = controller.setup().get()
            val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
            val classes = bindingClasses()
            assertTrue("no binding classes found", classes.size > 100)
            val failures = classes.mapNotNull { cls ->
                runCatching {
                    val parent = FrameLayout(inflater.context)
                    val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                        ?.invoke(null, inflater, parent, false)
                        ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                    checkNotNull(binding) { "bind returned null" }
                    cls.fields.filter { !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }
                        .forEach { f -> checkNotNull(f.get(binding)) { "${f.name} not bound" } }
                    cls.getMethod("getRoot").invoke(binding) as View
                }.exceptionOrNull()?.let { e -> "${cls.simpleName}: ${(e.cause ?: e).let { it.javaClass.simpleName + ": " + it.message }}" }
            }
            assertTrue(failures.joinToString("\n", "${failures.size} of ${classes.size} bindings failed:\n"), failures.isEmpty())
        }
    }
}
