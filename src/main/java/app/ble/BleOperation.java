/*
 * Abstract base for queued BLE operations: subclasses run against an emitter and a helper, and map
 * a DeadObjectException to a BleException.
 */
package app.ble;

import android.os.DeadObjectException;

import com.polidea.rxandroidble3.exceptions.BleException;

import ops.CompletableSourceHolder;

import reactive.PageChangeEmitter;

public abstract class BleOperation implements CompletableSourceHolder
{
    public abstract void execute(PageChangeEmitter completableObserver, com.google.gson.internal.bind.f_2 disposableHelper);

    public abstract BleException mapException(DeadObjectException deadObjectException);

    @Override
    public final int compareTo(Object obj) {
        return 0;
    }
}
