/*
 * Shared signals between auth screens: close and confirm events, plus flags saying whether each
 * action is enabled.
 */
package com.pelnolio.iotconnect.ui.auth

import com.lightningkite.rx.ValueSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class AuthActions {
    val closeEvent = PublishSubject.create<Unit>()
    val confirmEvent = PublishSubject.create<Any>()
    val closeEnabled = ValueSubject(false)
    val confirmEnabled = ValueSubject(false)
}
