package com.pelnolio.iotconnect.ui.settings

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.pelnolio.iotconnect.R

internal fun SwitchCompat.updateSwitch() {
    val id =
        if (isChecked) R.color.checkboxTrackColorChecked
        else R.color.checkboxTrackColorUnChecked
    // The track tint follows the checked state, so call this again after each change of isChecked
    // or the colour goes stale.
    trackDrawable.setTint(ContextCompat.getColor(context, id))
}
