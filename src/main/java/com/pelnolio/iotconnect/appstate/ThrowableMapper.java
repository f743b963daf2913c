/*
 * Function that casts its argument to Throwable and hands it to the session-record load-error
 * handler.
 */
package com.pelnolio.iotconnect.appstate;

import functions.Function;

public final class ThrowableMapper implements Function {
    @Override // functions.Function
    public final Object apply(Object obj) {
        return CookHistoryImpl$sessionRecord$1.onSessionLoadError((Throwable) obj);
    }
}
