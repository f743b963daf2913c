/*
 * Holds update settings in a map and reports whether only asset updates are enabled.
 */
package app.settings;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateSettings {

    public final HashMap settings = new HashMap<>();
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public final boolean isAssetOnlyUpdates() {
        synchronized (this) {
            // While loaded is false, each call stores FALSE first, so the read below returns
            // false; a missing or non-Boolean entry also gives false.
            if (!this.loaded.get()) {
                synchronized (this) {
                    this.settings.put("assetOnlyUpdates", Boolean.FALSE);
                }
            }
            Object raw = this.settings.get("assetOnlyUpdates");
            if (!(raw instanceof Boolean)) {
                return false;
            }
            return ((Boolean) raw).booleanValue();
        }
    }
}
