package com.pelnolio.iotconnect.ui.settings

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import com.pelnolio.iotconnect.databinding.SettingsBackBarBinding

/**
 * Header of the settings screens: a back arrow, which goes back as the system back key does, and
 * the screen's title.
 */
class BackBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = SettingsBackBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.back.setOnClickListener {
            // The view's context may wrap the activity, for example in a theme wrapper, so
            // baseContext links are walked until a ComponentActivity turns up. If there is none,
            // the tap does nothing. The dispatcher runs the activity's registered back callbacks.
            generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<ComponentActivity>().firstOrNull()
                ?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    fun setTitle(@StringRes title: Int) = binding.title.setText(title)
}
