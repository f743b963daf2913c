/*
 * Implements a_2 by calling the done listener's onDone with no arguments, and holds no state.
 */
package com.pelnolio.iotconnect.ui.home;

import y8.a_2;

public final class ProbeSettingsDoneRunnable implements a_2 {

    @Override
    public void run() {
        ProbeSettingsVG$generate$doneListener$1.onDone();
    }
}
