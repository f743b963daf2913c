package com.pelnolio.iotconnect.utilities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.BuildConfig
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.DeviceLocale
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.DeviceMode
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.dialogs.RedOverlayVG
import com.pelnolio.iotconnect.graphs.data.RecordItem
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Animates the view's layout height over 300 ms. fromHeight is used as pixels as given, but
 * toHeight is multiplied by the screen density, so it is treated as dp. For example, at density
 * 2.0, animateHeight(0, 100) animates from 0 to 200 px and then calls onEnd(200), passing the
 * final height in pixels.
 */
fun View.animateHeight(fromHeight: Int, toHeight: Int, onEnd: (Int) -> Unit) {
    val animator = ValueAnimator.ofInt(fromHeight, (toHeight * density).toInt()).apply {
        duration = 300
    }
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd((toHeight * density).toInt())
        }
    })
    // On every frame the layout params are reassigned to the view so that the new height is laid
    // out, and invalidate redraws it.
    animator.addUpdateListener {
        val params = layoutParams
        params.height = it.animatedValue as Int
        layoutParams = params
        invalidate()
    }

    animator.start()
}
/**
 * The cast throws ClassCastException when the view's context is not itself an Activity, for
 * example a wrapped themed context.
 */
inline val View.activity: Activity
    get() = context as Activity
inline val View.baseActivity: BaseActivity
    get() = context as BaseActivity
/** What the binding's root view holds, disposed when that view is removed. */
val ViewBinding.removed: CompositeDisposable
    get() = root.removed

/** Takes the focus from the view that holds it in this window, if any. */
fun Window.clearFocus() {
    currentFocus?.clearFocus()
}

/**
 * This only ever makes the view visible, and only in debug builds. In release builds the view
 * keeps whatever visibility it already had.
 */
fun View.showIfDebug() {
    if (BuildConfig.DEBUG)
        visibility = View.VISIBLE
}
fun TextView.setTextResource(v: Int) {
    setText(v)
}


/**
 * Fills the header from the chamber_details_format string with the record's grill value first and
 * the temperature goal second.
 */
fun TextView.chamberHeaderUpdateFromSelectedRecordItem(
        setTemp: Int,
        model: DeviceModel,
        recordItem: RecordItem
) {
    val details = getTemperatureGoal(this, setTemp, model, recordItem)

    text = resources.getString(R.string.chamber_details_format, recordItem.grill, details)
}

private fun getTemperatureGoal(
        textView: TextView,
        setTemp: Int,
        model: DeviceModel,
        recordItem: RecordItem
): Any {
    // The goal shown depends on the record's mode. In running, startup and shutdown it shows the
    // uppercased high label when setTemp equals the model's maxTemp and the model has a high
    // setting, otherwise the record's set temperature converted for the model. In fan and standby
    // it shows chamberGoal, or "0" when that is null. Any other mode shows the raw record setTemp.
    // The return type is Any because the branches yield different types for the format string.
    return when (recordItem.mode) {
        DeviceMode.RUNNING.value, DeviceMode.STARTUP.value, DeviceMode.SHUTDOWN.value ->
            if (setTemp == model.maxTemp && model.hasHighSetting) {
                textView.resources.getString(R.string.label_high).uppercase(DeviceLocale.locale)
            } else {
                DeviceModel.getSetTemperature(model, recordItem.setTemp)
            }
        DeviceMode.FAN_MODE.value, DeviceMode.STANDBY.value -> recordItem.chamberGoal?.toString()
                ?: "0"
        else -> recordItem.setTemp.toString()
    }
}

fun View.colorFromResource(colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

/**
 * Like the other color helpers, this resolves the color through the view's context, so it follows
 * that context's theme and night mode.
 */
fun View.redColor(): Int {
    return colorFromResource(R.color.accent)
}

fun View.foregroundColor(): Int {
    return colorFromResource(R.color.primaryTextColor)
}
/**
 * Masks uiMode down to its night bits before comparing, because uiMode also carries the UI mode
 * type bits.
 */
fun View.isNightMode(): Boolean {
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
val View.density: Float
    get() = resources.displayMetrics.density

/**
 * Converts dp to pixels. For example, 10 at density 3.0 gives 30f.
 */
fun View.densityPixels(pixels: Int): Float {
    return pixels * density
}
fun View.paintStroke(colorRes: Int, style: Paint.Style, strokeWidth: Int = 1): Paint {
    return Paint().apply {
        color = colorFromResource(colorRes)
        this.style = style
        // strokeWidth is given in dp. With the default of 1 at density 2.5 the stroke is 2.5 px
        // wide.
        this.strokeWidth = strokeWidth * density
    }
}
/**
 * Adds the parent's position to the view's own, so this goes up one level only. For example, with
 * parent.x 50, x 10 and width 100, the rect spans 60 to 160. The cast throws if the parent is not
 * a View.
 */
fun View.rectFInParent(): RectF {
    val parent = parent as View
    val x = parent.x + x
    val y = parent.y + y
    return RectF(x, y, x + width, y + height)
}
fun ActivityAccess.inflateLayout(@LayoutRes layoutRes: Int): View {
    // With a null root, the layout params declared on the layout's root element are not applied to
    // the returned view.
    return LayoutInflater.from(context).inflate(layoutRes, null, false)
}
fun View.isLoggedIn(): Boolean {
    // Goes through baseActivity, so this throws when the view's context is not a BaseActivity.
    return baseActivity.auth.currentSession.isPresent()
}
fun Activity.pelletLevelLow() {
    // guarding against showing multiple dialogs of the same type
    if (PelnoLioConnectActivity.pelletErrorShown) return
    // The flag is set before the dialog is shown, so later calls return early for as long as it
    // stays true.
    PelnoLioConnectActivity.pelletErrorShown = true
    // The positional arguments map to viewGenID, titleRes, titleText, messageText and buttonText.
    // Only a single button is shown.
    warningErrorDialog(
            R.id.pellet_low_error,
            R.string.label_warning,
            R.string.title_pellets_low,
            R.string.error_pellets_low,
            R.string.label_ignore_warning,
            singleButton = true
    )
}
/**
 * Casts to PelnoLioConnectActivity; calling any of these dialogs from another Activity throws.
 */
private fun Activity.warningErrorDialog(
        viewGenID: Int,
        titleRes: Int = R.string.label_error,
        titleText: Int = R.string.label_error,
        messageText: Int = R.string.error_generic,
        buttonText: Int? = R.string.label_ok,
        isCancellable: Boolean = true,
        singleButton: Boolean = false,
        errorAction: () -> Unit = {}
) {
    (this as PelnoLioConnectActivity).showPelnoLioDialog(
            RedOverlayVG(
                    PelnoLioConnectActivity.dialogStack,
                    viewGenID,
                    titleRes,
                    titleText,
                    messageText,
                    singleButton,
                    isCancellable,
                    buttonText,
                    errorAction
            )
    )
}

fun Activity.flameError(errorAction: () -> Unit) {
    // guarding against showing multiple dialogs of the same type
    if (PelnoLioConnectActivity.flameErrorShown) return
    PelnoLioConnectActivity.flameErrorShown = true
    // Unlike the pellet warning, this dialog keeps two buttons and passes errorAction to the
    // dialog.
    warningErrorDialog(
            R.id.flame_error,
            R.string.label_error,
            R.string.label_flame_error,
            R.string.text_flame_error,
            R.string.label_learn_more,
            errorAction = errorAction
    )
}

fun Activity.overTemp(errorAction: () -> Unit) {
    // guarding against showing multiple dialogs of the same type
    if (PelnoLioConnectActivity.overTempShown) return
    PelnoLioConnectActivity.overTempShown = true
    // This follows the same show-once flag pattern as flameError, with its own flag and dialog id.
    warningErrorDialog(
            R.id.over_temp,
            R.string.label_error,
            R.string.label_over_temp,
            R.string.text_flame_error,
            R.string.label_learn_more,
            errorAction = errorAction
    )
}

fun Activity.sensorFailure() {
    // guarding against showing multiple dialogs of the same type
    if (PelnoLioConnectActivity.sensorFailureShown) return
    PelnoLioConnectActivity.sensorFailureShown = true
    // This dialog takes the default OK button, stays cancellable and passes no errorAction.
    warningErrorDialog(
            R.id.sensor_failure,
            R.string.label_error,
            R.string.label_sensor_failure,
            R.string.text_sensor_failure
    )
}

fun Fragment.showSnackBar(stringResource: Int, length: Int = Snackbar.LENGTH_LONG) {
    // Does nothing when the fragment has no view, such as before its view is created or after it
    // is destroyed.
    view?.let { v -> Snackbar.make(v, stringResource, length).show() }
}
