package app.listeners;

import com.pelnolio.PelnoLioCharacteristic;
import com.pelnolio.iotconnect.CCBleDevice;
import com.lightningkite.rx.android.ble.BleCharacteristic;

import v8.v_2;
import v8.x_2;

/**
 * Callback that starts a characteristic read on the device. Kind 0 needs a PelnoLioCharacteristic
 * and uses the mapped read; any other kind needs a BleCharacteristic and uses the single read.
 */
public final class CCBleDeviceCallback implements x_2 {
    public final int kind;
    public final Object characteristic;
    public final CCBleDevice device;

    public CCBleDeviceCallback(CCBleDevice device, Object obj, int i) {
        this.kind = i;
        this.device = device;
        this.characteristic = obj;
    }

    @Override // v8.x_2
    public final void a(v_2 emitter) {
        int i = this.kind;
        CCBleDevice device = this.device;
        Object characteristic = this.characteristic;
        switch (i) {
            case 0:
                CCBleDevice.readMappedEmitter(device, (PelnoLioCharacteristic) characteristic, emitter);
                return;
            default:
                CCBleDevice.readSingleEmitter(device, (BleCharacteristic) characteristic, emitter);
                return;
        }
    }
}
