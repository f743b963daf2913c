/*
 * Extension helpers for fragments and views that show and remove a full-size loading overlay,
 * change or hide its text, hide the soft keyboard, show simple alert dialogs, react to the device
 * view model's monitorForPatch62 stream, and build navigation options. The Fragment and View forms
 * of showLoading and hideLoading pick a target group, either by id or the root view itself, and
 * hand it to the ViewGroup and View versions. Those versions find the overlay by its R.id.loading
 * id. Each helper that needs the fragment's view or context does nothing while that view or
 * context is null. All dialogs use the PelnoLioTheme_Dialog style.
 */
package com.pelnolio.iotconnect.utilities

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import logging.Logger
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.ui.updates.FirmwareUpdateVG
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.push
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

fun Context.isNightMode(): Boolean =
    resources.isNightMode()

/**
 * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES gives true; the "no" and
 * "undefined" values both give false.
 */
fun Resources.isNightMode(): Boolean =
    (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

fun Fragment.showLoading(idRes: Int? = null) {
    // With idRes it searches the fragment's view for that group; without it, it uses the root
    // view, but only if that view is a ViewGroup.
    val loadingView = if (idRes != null) view?.findViewById<ViewGroup>(idRes) else view as? ViewGroup
    loadingView?.showLoading()
}

fun View.showLoading(idRes: Int? = null) {
    // Without idRes, a view that is not a ViewGroup shows nothing.
    val loadingView = if (idRes != null) findViewById<ViewGroup>(idRes) else this as? ViewGroup
    loadingView?.showLoading()
}

/**
 * Covers this group with the loading overlay (a spinner over the text loadingText, root id loading)
 * until hideLoading; a group that already shows one gets no second.
 */
fun ViewGroup.showLoading() {
    // findViewById searches this group and all its descendants, so an overlay in a nested child
    // also blocks a new one.
    if (findViewById<View>(R.id.loading) != null) return
    val overlay = LayoutInflater.from(context).inflate(R.layout.view_loading_overlay, this, false)
    // The MATCH_PARENT params passed here replace any layout params from the inflated root, so the
    // overlay fills the group.
    addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

/** Takes away the overlay that showLoading put in this view, if there is one. */
fun View.hideLoading() {
    // Only the first overlay found from this view downward is removed, and it is removed from its
    // own parent, which may be a nested group.
    val spinner = findViewById<View>(R.id.loading) ?: return
    (spinner.parent as? ViewGroup)?.removeView(spinner)
}

fun Fragment.hideLoading(idRes: Int? = null) {
    // Uses the same lookup as showLoading, so the same idRes must be passed to both to reach the
    // same group.
    val loadingView = if (idRes != null) view?.findViewById<ViewGroup>(idRes) else view as? ViewGroup
    loadingView?.hideLoading()
}

fun Fragment.updateLoadingText(@StringRes messageRes: Int, idRes: Int? = null) {
    // By default it targets the overlay's loadingText, so without idRes it only has an effect
    // while an overlay is showing.
    val loadingView = if (idRes != null) view?.findViewById<TextView>(idRes) else view?.findViewById<TextView>(R.id.loadingText)
    loadingView?.setTextResource(messageRes)
}

fun Fragment.hideLoadingText(idRes: Int? = null) = run {
    val loadingText = if (idRes != null) view?.findViewById<View>(idRes) else view?.findViewById<View>(R.id.loadingText)
    // GONE also frees the text's layout space.
    loadingText?.visibility = ViewGroup.GONE
}

fun Fragment.hideInput() {
    Logger.log()
    // Acts only when the context is a BaseActivity that provides an input manager and the fragment
    // has a view.
    val baseActivity = (context as? BaseActivity)
    val imm = baseActivity?.inputManager()
    if (imm != null && view != null) {
        Logger.log()
        imm.hideSoftInputFromWindow(view!!.windowToken, 2)
    }
}

/**
 * The stream is subscribed on the io scheduler and observed on the main thread, so onNext can push
 * dialogs. Its subscription is disposed through the view's removed, which ties it to that view's
 * lifetime. Errors are only printed. Each emission pushes one more FirmwareUpdateVG when
 * pushUpdateVG is true.
 */
fun Fragment.checkForPatch62(deviceStateVM: DeviceStateViewModel, pushUpdateVG: Boolean) = run {
    val viewNN = view
    if (viewNN != null) {
        deviceStateVM
                .monitorForPatch62()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onNext = { _ ->
                            Logger.log()
                            if (pushUpdateVG) {
                                // Nothing is pushed while the kitchen has no active grill.
                                viewNN.baseActivity.kitchen.activeGrill?.also {
                                    PelnoLioConnectActivity.dialogStack.push(
                                            FirmwareUpdateVG(PelnoLioConnectActivity.dialogStack, it)
                                    )
                                }
                            }
                        }
                ).addTo(viewNN.removed)
    }
}

fun Fragment.requiresLogin(
) {
    val ctx = context
    if (ctx != null) {
        // Shows a title and a message with one OK button that only dismisses the dialog.
        val alertDialog = AlertDialog.Builder(ctx, R.style.PelnoLioTheme_Dialog)

        alertDialog.setTitle(R.string.title_requires_login)
        alertDialog.setMessage(R.string.text_login_required)
        alertDialog.setNeutralButton(R.string.label_ok) { dialog, _ -> dialog?.dismiss() }
        alertDialog.create().show()
    } 
}

/**
 * The title is optional; the dialog gets a title only when a non-null resource is passed.
 */
fun Fragment.okDialog(
   title:Int?,
    message: Int,
) {
    val ctx = context
    if (ctx != null) {
        val alertDialog = AlertDialog.Builder(ctx, R.style.PelnoLioTheme_Dialog)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(
            R.string.label_ok
        ) { dialog, _ -> dialog.dismiss() }
        if (title != null) {
            alertDialog.setTitle(title)
        }

        alertDialog.create().show()
    }
}

fun Fragment.okCancelDialog(
    title:Int?,
    message: Int,
    okAction:()->Unit
) {
    val ctx = context
    if (ctx != null) {
        val alertDialog = AlertDialog.Builder(ctx, R.style.PelnoLioTheme_Dialog)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(
            R.string.label_ok
        ) { dialog, _ ->
            dialog.dismiss()
            // okAction runs only after the OK button dismisses the dialog; the Cancel button only
            // dismisses it.
            okAction()
        }
        alertDialog.setNegativeButton(
            R.string.label_cancel
        ) { dialog, _ -> dialog.dismiss() }
        if (title != null) {
            alertDialog.setTitle(title)
        }

        alertDialog.create().show()
    }
}

fun Fragment.requiresNetwork(
) {
    val ctx = context
    if (ctx != null) {
        // Works like requiresLogin, but with the network title and message.
        val alertDialog = AlertDialog.Builder(ctx, R.style.PelnoLioTheme_Dialog)

        alertDialog.setTitle(R.string.title_requires_network)
        alertDialog.setMessage(R.string.text_network_required)
        alertDialog.setNeutralButton(R.string.label_ok) { dialog, _ -> dialog?.dismiss() }
        alertDialog.create().show()
    }
}

/**
 * The back stack is popped to destinationId before navigating, and inclusive also removes that
 * destination. Single-top launching is off, so a fresh copy of the target is always created.
 */
fun optionsPopTo(destinationId:Int, inclusive:Boolean): NavOptions =
        NavOptions.Builder()
            .setLaunchSingleTop(false)
            .setPopUpTo(destinationId, inclusive)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_enter_anim)
            .build()
