/*
 * One click listener class shared by many screens. Target and holder are stored as plain Objects
 * and cast in onClick to the pair the chosen handler expects, then passed along with the tapped
 * view. Kinds 0 to 14 each name a handler, and any other value goes to the email settings action.
 * Since the casts happen only on click, a mismatched pair is not caught when the listener is built
 * and throws ClassCastException on the first tap.
 */
package app.listeners2;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnolio.iotconnect.data.MeatInfo;
import com.pelnolio.iotconnect.graphs.CookSessionDetailVG;
import com.pelnolio.iotconnect.graphs.EditGraphSessionVG;
import com.pelnolio.iotconnect.graphs.GraphShareSessionVG;
import com.pelnolio.iotconnect.graphs.HistorySessionAdapter;
import com.pelnolio.iotconnect.graphs.HistorySessionsVG;
import com.pelnolio.iotconnect.graphs.LiveCookGraphDetailVG;
import com.pelnolio.iotconnect.graphs.SessionVH;
import com.pelnolio.iotconnect.layouts.HistorySessionsXml;
import com.pelnolio.iotconnect.ui.connection.NetworksVG;
import com.pelnolio.iotconnect.ui.connection.SetupWifiVG;
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantFragment;
import com.pelnolio.iotconnect.ui.home.probes.MeatListLayout;
import com.pelnolio.iotconnect.ui.home.timer.CCSystemClock;
import com.pelnolio.iotconnect.ui.home.timer.SetTimerVG;
import com.pelnolio.iotconnect.ui.home.timer.TimerListVG;
import com.pelnolio.iotconnect.ui.settings.AccountEdit;
import com.pelnolio.iotconnect.ui.settings.DeviceItemHolder;
import com.pelnolio.iotconnect.ui.settings.DevicesAdapter;
import com.pelnolio.iotconnect.ui.settings.SettingsChangeEmail;
import com.pelnolio.sdk.IRemoteGrillV2;
import com.lightningkite.rx.viewgenerators.ActivityAccess;

// Shared click listener; kind picks the screen handler that receives target and holder.
public final class MultiClickListener implements android.view.View.OnClickListener {
 @java.lang.Override
 public final void onClick(final android.view.View it) {
  // Case order has no effect because the switch matches by value. A new kind needs a number not
  // already listed, since unmatched values currently reach the default.
  switch (kind) {
   case 13:
    // Kind 13 swaps the usual roles: target is the View and holder the screen.
    AccountEdit.onActionClick((View)target, (AccountEdit)holder, it);
    break;
   case 0:
    CookSessionDetailVG.onCenterActionClick((CookSessionDetailVG)target, (LinearLayout)holder, it);
    break;
   case 1:
    EditGraphSessionVG.onRightActionClick((EditGraphSessionVG)target, (LinearLayout)holder, it);
    break;
   case 11:
    TimerListVG.onEditButtonClick((TimerListVG)target, (CCSystemClock)holder, it);
    break;
   case 12:
    TimerListVG.onDeleteButtonClick((TimerListVG)target, (LinearLayout)holder, it);
    break;
   case 5:
    LiveCookGraphDetailVG.onCenterActionClick((LiveCookGraphDetailVG)target, (LinearLayout)holder, it);
    break;
   case 10:
    SetTimerVG.onStartButtonClicked((SetTimerVG)target, (ActivityAccess)holder, it);
    break;
   case 3:
    HistorySessionAdapter.onSessionClick((HistorySessionAdapter)target, (SessionVH)holder, it);
    break;
   case 9:
    MeatListLayout.onMeatTypeClicked((MeatListLayout)target, (MeatInfo)holder, it);
    break;
   case 8:
    MeatAssistantFragment.onMeatTypeClicked((MeatAssistantFragment)target, (View)holder, it);
    break;
   case 6:
    NetworksVG.onSetupWifiClick((NetworksVG)target, (IRemoteGrillV2)holder, it);
    break;
   case 7:
    // Kind 7 also swaps roles: target is the ActivityAccess and holder the wifi setup screen.
    SetupWifiVG.onSkipClick((ActivityAccess)target, (SetupWifiVG)holder, it);
    break;
   case 14:
    // Kind 14 passes the row holder as target and the adapter as holder.
    DevicesAdapter.onDeviceClick((DeviceItemHolder)target, (DevicesAdapter)holder, it);
    break;
   case 4:
    // Kind 4 passes the layout binding as target, not the history screen.
    HistorySessionsVG.onExportFabClick((HistorySessionsXml)target, (View)holder, it);
    break;
   case 2:
    GraphShareSessionVG.onExportFabClick((GraphShareSessionVG)target, (View)holder, it);
    break;
   default:
    SettingsChangeEmail.onActionClick((SettingsChangeEmail)target, (View)holder, it);
    break;
  }
 }
 /**
  * Arguments come in the order target, kind, holder, whereas the other classes in this package
  * take kind last.
  */
 public MultiClickListener(final java.lang.Object target, final int kind, final java.lang.Object holder) {
  this.kind = kind;
  this .target = target;
  this .holder = holder;
 }
 
 public final java.lang.Object target;
 public final int kind;
 public final java.lang.Object holder;
}
