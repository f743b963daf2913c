/*
 * When run, hands the stored l_2 value and controller to one of two static BleConnectionController
 * methods, chosen by the kind fixed at construction.
 */
package app.listeners;

import com.pelnolio.iotconnect.BleConnectionController;

import v8.l_2;

public final class BleControllerRunnable implements Runnable {
    /**
     * 0 calls removeNotificationEmitter and any other value calls removeBleEmitter, which reverses
     * BleControllerSubscriber's numbering, where 0 means the BLE variant.
     */
    public final int kind;
    public final l_2 emitter;
    public final BleConnectionController controller;

    public BleControllerRunnable(BleConnectionController bleConnectionController, l_2 emitter, int i) {
        this.kind = i;
        this.controller = bleConnectionController;
        this.emitter = emitter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        l_2 emitter = this.emitter;
        BleConnectionController bleConnectionController = this.controller;
        switch (i) {
            case 0:
                BleConnectionController.removeNotificationEmitter(bleConnectionController, emitter);
                return;
            default:
                BleConnectionController.removeBleEmitter(bleConnectionController, emitter);
                return;
        }
    }
}
