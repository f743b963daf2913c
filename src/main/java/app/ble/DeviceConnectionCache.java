/*
 * Returns one BleDevice per MAC address. The first request for an address builds a DeviceComponent
 * from the supplied builder and caches it, and later calls reuse that component.
 */
package app.ble;

import cache.DeviceComponentCache;

import devices.BleDevice;
import devices.ComponentBuilder;
import devices.DeviceComponent;

import inject.InstanceSupplier;

public final class DeviceConnectionCache {

  public final DeviceComponentCache deviceConnectionCache;
  public final InstanceSupplier connectionProvider;

  public DeviceConnectionCache(DeviceComponentCache cache, InstanceSupplier connectionProvider) {
    this.deviceConnectionCache = cache;
    this.connectionProvider = connectionProvider;
  }

  /**
   * Double-checked lookup: the unlocked read serves cache hits without locking. The second read
   * inside the lock stops two threads that both missed from building and storing two components
   * for the same address.
   */
  public final BleDevice getConnection(String macAddress) {
    CachedComponent connectionOperation = deviceConnectionCache.get(macAddress);

    // return existing connection from cache
    if (connectionOperation != null) {
      return ((DeviceComponent) connectionOperation).device();
    }

    // create and return new connection and store that in cache
    synchronized (deviceConnectionCache) {
      CachedComponent existingConnectionOperation = deviceConnectionCache.get(macAddress);
      if (existingConnectionOperation  != null) {
        return ((DeviceComponent) existingConnectionOperation).device();
      } else {
        ComponentBuilder builder = (ComponentBuilder) connectionProvider.get();
        DeviceComponent component = new DeviceComponent(builder.parentComponent, macAddress);
        BleDevice connection = component.device();
        deviceConnectionCache.put(macAddress, component);
        return connection;
      }
    }
  }
}
