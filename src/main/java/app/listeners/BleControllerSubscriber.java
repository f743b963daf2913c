/*
 * Implements m_2's subscribe by passing the incoming l_2 value and the stored controller to one of
 * two static BleConnectionController methods, chosen by the kind fixed at construction.
 */
package app.listeners;

import com.pelnolio.iotconnect.BleConnectionController;

import v8.l_2;
import v8.m_2;

public final class BleControllerSubscriber implements m_2 {
    /**
     * 0 calls addBleEmitter and any other value calls addNotificationEmitter, the reverse of
     * BleControllerRunnable's numbering.
     */
    public final int kind;
    public final BleConnectionController controller;

    public BleControllerSubscriber(BleConnectionController bleConnectionController, int i) {
        this.kind = i;
        this.controller = bleConnectionController;
    }

    @Override // v8.m_2
    public final void subscribe(l_2 emitter) {
        int i = this.kind;
        BleConnectionController bleConnectionController = this.controller;
        switch (i) {
            case 0:
                BleConnectionController.addBleEmitter(bleConnectionController, emitter);
                return;
            default:
                BleConnectionController.addNotificationEmitter(bleConnectionController, emitter);
                return;
        }
    }
}
