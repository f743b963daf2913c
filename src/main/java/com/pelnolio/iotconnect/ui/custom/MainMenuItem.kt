/*
 * Builds a menu row from main_menu_item, with its label and icon taken from the item_text and
 * item_icon XML attributes. Clicks set on the row are routed to the inner container.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainMenuItemBinding

open class MainMenuItem(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Both fields are assigned in initialize, which init calls before any other use of binding.
     */
    private lateinit var binding: MainMenuItemBinding
    private lateinit var versionWarning: View

    init {
        val v = View.inflate(context, R.layout.main_menu_item, null)
        initialize(v)

        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MainMenuItem,
                0, 0)

        // Either value is null when its attribute is missing from the XML; both are then applied
        // as null.
        val labelText = a.getString(R.styleable.MainMenuItem_item_text)
        val sourceDrawable = a.getDrawable(R.styleable.MainMenuItem_item_icon)

        try {
            binding.menuItemIcon.setImageDrawable(sourceDrawable)
            binding.menuItemText.text = labelText
        } catch (e: NullPointerException) {
            // ignored
        }
    }

    private fun initialize(view: View) {
        // The inflated row is attached first, so findViewById on this frame can locate
        // versionWarning inside it.
        addView(view)
        binding = MainMenuItemBinding.bind(view)

        versionWarning = findViewById(R.id.versionWarning)
    }

    fun hideDivider() {
        binding.menuItemDivider.visibility = View.GONE
    }

    fun secondaryItemClicked(l: View.OnClickListener?) {
        binding.menuItemSecondaryText.setOnClickListener(l)
    }

    fun setLabelText(textResource: Int) {
        binding.menuItemText.text = resources.getString(textResource)
    }

    /**
     * Clicks are routed to the inner container rather than this frame, so the listener fires only
     * when the container itself is tapped.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.menuItemContainer.setOnClickListener(l)
    }
}
