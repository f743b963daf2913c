package com.pelnolio.iotconnect

import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/**
 * Throws if the hosting activity is not a BaseActivity.
 */
fun ActivityAccess.baseActivity(): BaseActivity = activity as BaseActivity

/**
 * Drops empty values and unwraps the rest.
 */
val <T : Any> Observable<Optional<T>>.mapValue: Observable<T>
    get() = filter { it.isPresent }.map { it.get() }
