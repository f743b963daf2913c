/*
 * Click listener for the probe graph pager's right action: kind 0 calls the live handler and any
 * other kind the historical one, each given the pager and the tapped view.
 */
package app.listeners2;

import android.view.View;

import com.pelnolio.iotconnect.graphs.ProbeGraphPager;

public final class ProbeGraphPagerClickListener implements View.OnClickListener {
 @Override
 public final void onClick(final View it) {
  switch (this.kind) {
   case 0:
    ProbeGraphPager.onRightActionLiveClick(receiver, it);
    break;
   default:
    ProbeGraphPager.onRightActionHistoricalClick(receiver, it);
    break;
  }
 }
 public ProbeGraphPagerClickListener(final ProbeGraphPager receiver, final int kind) {
  this.kind = kind;
  this .receiver = receiver;
 }
 
 public final ProbeGraphPager receiver;
 public final int kind;
}
