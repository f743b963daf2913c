/*
 * Click listener bound to one adapter and one position. The position 0 branch and every other
 * position both call AssistantPagerAdapter.onProbeItemClick with the adapter and the clicked view.
 */
package app.ui.listeners;

import android.view.View;

import com.pelnolio.iotconnect.ui.home.probes.AssistantPagerAdapter;

public final class AssistantClickListener implements View.OnClickListener {
    public final int position;
    public final AssistantPagerAdapter adapter;

    public AssistantClickListener(AssistantPagerAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (position) {
            case 0:
                AssistantPagerAdapter.onProbeItemClick(adapter, v);
                break;
            default:
                AssistantPagerAdapter.onProbeItemClick(adapter, v);
                break;
        }
    }
}
