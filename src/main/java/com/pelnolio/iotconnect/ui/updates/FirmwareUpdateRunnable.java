package com.pelnolio.iotconnect.ui.updates;

/**
 * Runnable that forwards to one of the firmware update callbacks, chosen by {@code kind}.
 */
public final class FirmwareUpdateRunnable implements Runnable {

    public final int kind;
    public final FirmwareUpdateVG vg;

    public FirmwareUpdateRunnable(FirmwareUpdateVG vg, int kind) {
        this.kind = kind;
        this.vg = vg;
    }

    @Override
    public void run() {
        // Kind 0 reports progress; any other kind reports that the update finished.
        switch (kind) {
            case 0:
                FirmwareUpdateVG$generate$1$2.onUpdateProgress(vg);
                return;
            default:
                FirmwareUpdateVG$generate$1$2.onUpdateFinished(vg);
                return;
        }
    }
}
