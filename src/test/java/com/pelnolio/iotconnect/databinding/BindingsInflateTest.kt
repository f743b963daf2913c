/*
 * Finds every generated binding class by listing the directory that holds SettingsBackBarBinding's
 * class file, then inflates or binds each one with a VgActivity context. Any layout whose views
 * are missing or of the wrong type throws and fails the test.
 */
package com.pelnolio.iotconnect.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnolio.iotconnect.VgActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import java.io.File

/** Every compiled binding class finds its views, of its types, in its layout. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyCompiledBindingBindsItsLayout() {
        // the graph views read the app's state from the activity that holds them
        val activity = Robolectric.buildActivity(VgActivity::class.java).setup()
        val context = activity.get()
        val inflater = LayoutInflater.from(context)
        val names = File(SettingsBackBarBinding::class.java.getResource("SettingsBackBarBinding.class")!!.toURI())
            .parentFile.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // The count guards against a listing that silently finds almost nothing.
        assertTrue(names.size > 60)
        for (name in names) {
            val type = Class.forName("com.pelnolio.iotconnect.databinding.$name")
            // Most bindings offer inflate with a parent and attach flag. Those that do not are
            // bound to their layout inflated by resource id instead.
            val binding = try {
                type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, null, false)
            } catch (e: NoSuchMethodException) {
                // The layout name comes from the class name: an underscore goes before each
                // capital except the first, then everything is lowercased, so SettingsBackBar
                // becomes settings_back_bar.
                val layout = name.removeSuffix("Binding").replace(Regex("(?<!^)(?=[A-Z])"), "_").lowercase()
                val id = context.resources.getIdentifier(layout, "layout", context.packageName)
                // An id of 0 means no such layout, and the failure names it.
                check(id != 0) { layout }
                type.getMethod("bind", View::class.java).invoke(null, inflater.inflate(id, null, false))
            }
            assertTrue(name, (binding as ViewBinding).root != null)
        }
        // The activity is taken down after every binding has been checked.
        activity.pause().stop().destroy()
    }
}
