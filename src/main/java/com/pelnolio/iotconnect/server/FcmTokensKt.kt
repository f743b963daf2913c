/*
 * Wraps Firebase's callback-based token Task in an RxJava Observable. Each subscription starts a
 * new token request. The completion listener emits the token and completes, or reports the failure
 * as an error.
 */
package com.pelnolio.iotconnect.server

import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

val FirebaseMessaging.fcmToken: Observable<String>
    get() = Observable.create { emitter -> subscribeFcmToken(this, emitter) }

private fun subscribeFcmToken(firebaseMessaging: FirebaseMessaging, emitter: ObservableEmitter<String>) {
    firebaseMessaging.token.addOnCompleteListener { emitFcmTokenResult(emitter, it) }
}

private fun emitFcmTokenResult(emitter: ObservableEmitter<String>, task: Task<String>) {
    try {
        if (task.isSuccessful) {
            // If the result is null, the !! throws, and the catch below turns that into onError.
            emitter.onNext(task.result!!)
            emitter.onComplete()
        } else {
            emitter.onError(task.exception!!)
        }
    } catch (exception: Exception) {
        emitter.onError(exception)
    }
}
