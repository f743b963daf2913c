// Stand-in for com.lightningkite.rx.viewgenerators (not served by any registry): screens as view generators, only the members the project calls.
package com.lightningkite.rx.viewgenerators

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.lightningkite.rx.ValueSubject

/** A screen: makes its view each time it is shown. */
interface ViewGenerator {
    fun generate(dependency: ActivityAccess): View
}

/** A screen that handles the back press itself; true when it did. */
interface HasBackAction {
    fun onBackPressed(): Boolean
}

/** What a screen may use of the activity that shows it. */
interface ActivityAccess {
    val context: Context
    val activity: Activity
    fun performBackPress()
}

val ActivityAccess.layoutInflater: LayoutInflater get() = activity.layoutInflater

fun ActivityAccess.openUrl(url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** The application's state as the activities report it. */
object ApplicationAccess {
    /** True while an activity of the app is resumed. */
    val foreground = ValueSubject(false)
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [action] on the main thread, after what is already queued there. */
fun post(action: () -> Unit) {
    mainHandler.post(action)
}
