package com.pelnolio.iotconnect.server

import com.google.firebase.messaging.FirebaseMessaging
import v8.Observable
import v8.ObservableEmitter
import w4.Task

/**
 * Emits one token then completes, or fails; each subscription issues a fresh token request.
 */
fun FirebaseMessaging.getFcmToken(): Observable<String> =
    Observable.create { emitter -> subscribeFcmToken(this, emitter) }

private fun subscribeFcmToken(firebaseMessaging: FirebaseMessaging, emitter: ObservableEmitter<String>) {
    firebaseMessaging.token.addOnCompleteListener { emitFcmTokenResult(emitter, it) }
}

private fun emitFcmTokenResult(emitter: ObservableEmitter<String>, task: Task<String>) {
    try {
        if (task.e()) {
            // Success with a null result throws here and is reported through the catch as an
            // error.
            emitter.onNext(task.d()!!)
            emitter.onComplete()
        } else {
            emitter.onError(task.c()!!)
        }
    } catch (exception: Exception) {
        emitter.onError(exception)
    }
}
