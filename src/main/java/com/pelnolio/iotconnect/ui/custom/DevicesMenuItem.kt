/*
 * Shows a device menu entry whose secondary text is dimmed to half opacity while disconnected and
 * fully opaque while connected. Icon and label are set once the superclass constructor has built
 * the views.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.pelnolio.iotconnect.R

class DevicesMenuItem(context: Context, attrs: AttributeSet?) : MainMenuItem(context, attrs) {
    private val disconnectedValue = 0
    private val connectedValue = 1
    /**
     * Starts disconnected, so isConnected is false until connected() is called.
     */
    private var connectionState = disconnectedValue
    private lateinit var menuItemSecondaryText: TextView

    private fun setConnectionState(value: Int) {
        connectionState = value
        updateSecondaryTextColor()
    }

    private fun updateSecondaryTextColor() {
        findViewById<TextView>(R.id.menuItemSecondaryText).alpha = if (connectionState == connectedValue) 1.0f else 0.5f
    }

    fun isConnected(): Boolean {
        return connectionState == connectedValue
    }

    fun disconnected() {
        setConnectionState(disconnectedValue)
    }

    fun connected() {
        setConnectionState(connectedValue)
    }

    init {
        val icon = context.getDrawable(R.drawable.ic_grill)
        findViewById<ImageView>(R.id.menuItemIcon).setImageDrawable(icon)
        findViewById<TextView>(R.id.menuItemText).setText(resources.getString(R.string.label_device_s))
        menuItemSecondaryText = findViewById(R.id.menuItemSecondaryText)
    }

    /**
     * Applies the stored state again when the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSecondaryTextColor()
    }
}
