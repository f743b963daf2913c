/*
 * Consumer whose kind, fixed at construction, decides both how param is cast and what is done with
 * the incoming value. Kinds 0 to 3 forward to socket, undeliverable-error and subscription
 * callbacks. Every other kind builds a text dump of a discovered peripheral's services,
 * characteristics and descriptors and logs it. The dump walks the GATT tree depth first, resolving
 * each UUID to a readable name through GattNames and falling back to an "Unknown" label.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.lightningkite.lightningdb.Query;
import com.lightningkite.lightningdb.live.LiveObserveModelApiKt;
import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.lightningdb.live.WebSocketIsh;
import com.lightningkite.rx.android.ble.FixRxUndeliverable;

import connection.ServiceDiscovery;

import discovery.DiscoveredServices;

import functions.Consumer;

import java.util.List;
import java.util.Set;

import log.BleLog;

import ops.SubscriptionHook;

import printing.LogFormat;
import printing.PeripheralLogger;

import uuids.GattNames;

public final class GattServicePrinter implements Consumer {

    /**
     * Selects the branch in accept, and so also the type that param must have.
     */
    public final int kind;
    public GattServicePrinter(Object param, int kind) {
        this.kind = kind;
        this.param = param;
    }
    public final Object param;
    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0 -> {
                WebSocketIsh socket = (WebSocketIsh) value;
                // Kind 0 expects param to be a Query and value the socket to observe it on.
                LiveObserveModelApiKt.startObserving((Query) this.param, socket);
            }
            case 1 -> {
                String path = (String) this.param;
                Throwable throwable = (Throwable) value;
                SocketsKt.onSocketError(path, throwable);
            }
            case 2 -> {
                FixRxUndeliverable.forwardUndeliverable((Consumer) this.param, (Throwable) value);
            }
            // Notifies every hook in the set in the set's own iteration order; an empty set does
            // nothing.
            case 3 -> {
                Set hooks = (Set) this.param;
                for (SubscriptionHook hook : (Set<SubscriptionHook>) hooks) {
                    hook.onSubscribed();
                }
            }
            // Here param must be a ServiceDiscovery holding the logger and the BluetoothGatt whose
            // device is described.
            default -> {
                ServiceDiscovery discovery = (ServiceDiscovery) this.param;
                DiscoveredServices scanResult = (DiscoveredServices) value;
                PeripheralLogger logger = (PeripheralLogger) discovery.logger;
                BluetoothDevice device = ((BluetoothGatt) discovery.gatt).getDevice();
                // The whole description is built only when log level 2 is enabled, so disabled
                // logging costs no string work.
                if (BleLog.isEnabled(2)) {
                    BleLog.print("Preparing services description");
                    StringBuilder builder = new StringBuilder("--------------- ====== Printing peripheral content ====== ---------------\n");
                    builder.append(LogFormat.formatAddress(device.getAddress()))
                            .append("\nPERIPHERAL NAME: ")
                            .append(device.getName())
                            .append("\n-------------------------------------------------------------------------");
                    for (BluetoothGattService service : (List<BluetoothGattService>) scanResult.services) {
                        builder.append("\n\n")
                                .append(service.getType() == 0 ? "Primary Service" : "Secondary Service")
                                .append(" - ");
                        // Naming is two lookups: the UUID is turned into a key, then the key into
                        // a name; a miss at either step yields the default label.
                        String knownUuidName = GattNames.keyFor(service.getUuid());
                        String defaultName = knownUuidName != null ? (String) GattNames.services.get(knownUuidName) : null;
                        if (defaultName == null) {
                            defaultName = "Unknown service";
                        }
                        builder.append(defaultName)
                                .append(" (...)\nInstance ID: ");
                        LogFormat.checkUuidLogging();
                        builder.append(service.getInstanceId())
                                .append("\n-> Characteristics:");
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            builder.append("\n\t* ");
                            String idString = GattNames.keyFor(characteristic.getUuid());
                            String defaultText = idString != null ? (String) GattNames.characteristics.get(idString) : null;
                            if (defaultText == null) {
                                defaultText = "Unknown characteristic";
                            }
                            builder.append(defaultText)
                                    .append(" (...)\n\t  Properties: ");
                            LogFormat.checkUuidLogging();
                            // The properties bitmask is turned into text by the peripheral
                            // logger's formatter.
                            builder.append(logger.properties.describe(characteristic.getProperties()));
                            // The descriptor header is written only when the characteristic has at
                            // least one descriptor, so bare characteristics end after their
                            // properties.
                            if (!characteristic.getDescriptors().isEmpty()) {
                                builder.append("\n\t  -> Descriptors: ");
                                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                                    builder.append("\n\t\t* ");
                                    String hashString = GattNames.keyFor(descriptor.getUuid());
                                    String defaultDescriptorName = hashString != null ? (String) GattNames.descriptors.get(hashString) : null;
                                    if (defaultDescriptorName == null) {
                                        defaultDescriptorName = "Unknown descriptor";
                                    }
                                    builder.append(defaultDescriptorName)
                                            .append(" (...)");
                                    LogFormat.checkUuidLogging();
                                }
                            }
                        }
                    }
                    builder.append("\n--------------- ====== Finished peripheral content ====== ---------------");
                    // Everything is emitted as one log call, keeping the dump contiguous in the
                    // log.
                    String msg = builder.toString();
                    BleLog.print(msg);
                }
            }
        }
    }
}
