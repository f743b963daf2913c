/*
 * Adapts one stored owner/value pair to two reactive callbacks. onResult passes the pair to a
 * LocalSessionsImpl emit helper chosen by kind, and onDeleteGrill passes it to the grill-removal
 * subscriber. All three fields are final and set once, so every callback on an instance gets the
 * same pair.
 */
package com.pelnolio.iotconnect.appstate;

import com.pelnolio.iotconnect.graphs.data.LocalCookSession;

import java.util.List;

import reactive.DeleteListener;
import reactive.Disposable;
import reactive.Emitter;
import reactive.ResultListener;

public final class SessionDispatcher implements ResultListener, DeleteListener {
    /**
     * Selects the onResult branch: 1 emits a list of saved sessions; any other value, including 0
     * or a negative number, emits a single LocalCookSession.
     */
    public final int kind;

    public final Object owner;
    public final Object value;

    public SessionDispatcher(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // reactive.ResultListener
    public final void onResult(Emitter emitter) {
        int kind = this.kind;
        Object value = this.value;
        Object owner = this.owner;
        // The casts in each branch only succeed when the constructor was given an owner and value
        // of the matching types for this kind.
        switch (kind) {
            case 1:
                LocalSessionsImpl.emitSavedSessions((LocalSessionsImpl) owner, (List) value, emitter);
                return;
            default:
                LocalSessionsImpl.emitSavedSession((LocalSessionsImpl) owner, (LocalCookSession) value, emitter);
                return;
        }
    }

    @Override // reactive.DeleteListener
    public final void onDeleteGrill(Disposable disposable) {
        // Ignores kind and assumes owner is a PelnoLioKitchen and value a String; an instance
        // built for onResult will fail with a ClassCastException here.
        PelnoLioKitchen$deleteGrill$2.subscribeGrillRemoval((PelnoLioKitchen) this.owner, (String) this.value, disposable);
    }
}
