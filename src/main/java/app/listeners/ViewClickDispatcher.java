/*
 * Lets six different screens share one click listener that captures up to three objects. onClick
 * casts the three untyped slots to the types its kind expects and passes them, followed by the
 * clicked view, to one static handler. The meaning of first, second and third changes with the
 * kind, so each constructor call must order its arguments to match the handler it selects.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnolio.iotconnect.FullScreenMenu;
import com.pelnolio.iotconnect.appstate.OutdoorKitchen;
import com.pelnolio.iotconnect.databinding.AuthLoginBinding;
import com.pelnolio.iotconnect.databinding.MigrateSendWifiCredentialsBinding;
import com.pelnolio.iotconnect.databinding.RunMigrationBinding;
import com.pelnolio.iotconnect.graphs.HistorySessionAdapter;
import com.pelnolio.iotconnect.graphs.SessionVH;
import com.pelnolio.iotconnect.graphs.data.LocalCookSession;
import com.pelnolio.iotconnect.ui.auth.LoginVG;
import com.pelnolio.iotconnect.ui.home.timer.TimerListVG;
import com.pelnolio.iotconnect.ui.migration.MigrationRunUpdateVG;
import com.pelnolio.iotconnect.ui.migration.MigrationWifiCredentialsVG;
import com.lightningkite.rx.viewgenerators.ActivityAccess;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * 0 is FullScreenMenu.onLogoutClick, 1 HistorySessionAdapter.onSessionClick, 2
     * LoginVG.onSubmitClick, 3 TimerListVG.onCancelStartClick and 4
     * MigrationRunUpdateVG.onRunUpdateClick; any other value is
     * MigrationWifiCredentialsVG.onSendCredentialsClick.
     */
    public final int kind;
    /**
     * This slot holds the ActivityAccess for kinds 2 and 5, while kind 4 takes it in third. A slot
     * of the wrong type fails with ClassCastException only when the view is clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewClickDispatcher(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                FullScreenMenu.onLogoutClick((FullScreenMenu) first, (View) second, (OutdoorKitchen) third, view);
                return;
            case 1:
                HistorySessionAdapter.onSessionClick((HistorySessionAdapter) first, (LocalCookSession) second, (SessionVH) third, view);
                return;
            case 2:
                LoginVG.onSubmitClick((ActivityAccess) first, (LoginVG) second, (AuthLoginBinding) third, view);
                return;
            case 3:
                TimerListVG.onCancelStartClick((TimerListVG) first, (LinearLayout) second, (ViewGroup) third, view);
                return;
            case 4:
                MigrationRunUpdateVG.onRunUpdateClick((MigrationRunUpdateVG) first, (RunMigrationBinding) second, (ActivityAccess) third, view);
                return;
            default:
                MigrationWifiCredentialsVG.onSendCredentialsClick((ActivityAccess) first, (MigrationWifiCredentialsVG) second, (MigrateSendWifiCredentialsBinding) third, view);
                return;
        }
    }
}
