/*
 * Checked-change listener whose kind chooses the target. Kinds 0 to 3 pass the target, cast to
 * MeatAssistantFragment, to onOptionCheckedChanged. Any other kind treats the target as a Chip and
 * relays the event to a listener stored on that chip. A target that does not match its kind throws
 * ClassCastException when the callback fires.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantFragment;
import com.google.android.material.chip.Chip;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // kind is fixed at construction, so one instance always takes the same branch.
        switch (kind) {
            case 0:
                MeatAssistantFragment.onOptionCheckedChanged((MeatAssistantFragment) target, buttonView, isChecked);
                break;
            case 1:
                MeatAssistantFragment.onOptionCheckedChanged((MeatAssistantFragment) target, buttonView, isChecked);
                break;
            case 2:
                MeatAssistantFragment.onOptionCheckedChanged((MeatAssistantFragment) target, buttonView, isChecked);
                break;
            case 3:
                MeatAssistantFragment.onOptionCheckedChanged((MeatAssistantFragment) target, buttonView, isChecked);
                break;
            default:
                // Forward to the chip's own listener, if one is set.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) target).w;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
