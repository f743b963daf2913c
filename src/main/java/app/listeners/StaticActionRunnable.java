/*
 * Runs one of five static actions that take no arguments, on CCBleDevice, HistoryGraphFragment or
 * LiveCookViewModel. The instance holds no target, only the kind that picks the action.
 */
package app.listeners;

import com.pelnolio.iotconnect.CCBleDevice;
import com.pelnolio.iotconnect.graphs.HistoryGraphFragment;
import com.pelnolio.iotconnect.graphs.LiveCookViewModel;

import y8.a_2;

public final class StaticActionRunnable implements a_2 {
    /**
     * 0 and 1 pick logWriteCallbackA and logWriteCallbackB, 2 logConnectedCheck, 3
     * onActionComplete, and any other value warmUp.
     */
    public final int kind;

    public StaticActionRunnable(int i) {
        this.kind = i;
    }

    @Override // y8.a_2
    public final void run() {
        switch (this.kind) {
            case 0:
                CCBleDevice.logWriteCallbackA();
                return;
            case 1:
                CCBleDevice.logWriteCallbackB();
                return;
            case 2:
                CCBleDevice.logConnectedCheck();
                return;
            case 3:
                HistoryGraphFragment.onActionComplete();
                return;
            default:
                LiveCookViewModel.warmUp();
                return;
        }
    }
}
