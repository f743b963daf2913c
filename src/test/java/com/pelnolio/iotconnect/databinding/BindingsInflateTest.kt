package com.pelnolio.iotconnect.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every compiled binding class finds its views, of its types, in its layout. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyCompiledBindingBindsItsLayout() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )
        val inflater = LayoutInflater.from(context)
        val names = File(SettingsBackBarBinding::class.java.getResource("SettingsBackBarBinding.class")!!.toURI())
            .parentFile.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(names.size > 60)
        for (name in names) {
            val type = Class.forName("com.pelnolio.iotconnect.databinding.$name")
            val binding = try {
                type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, null, false)
            } catch (e: NoSuchMethodException) {
                val layout = name.removeSuffix("Binding").replace(Regex("(?<!^)(?=[A-Z])"), "_").lowercase()
                val id = context.resources.getIdentifier(layout, "layout", context.packageName)
                check(id != 0) { layout }
                type.getMethod("bind", View::class.java).invoke(null, inflater.inflate(id, null, false))
            }
            assertTrue(name, (binding as ViewBinding).root != null)
        }
    }
}
