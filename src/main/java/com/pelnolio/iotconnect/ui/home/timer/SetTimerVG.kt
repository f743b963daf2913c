/*
 * Builds the screen for creating or editing a kitchen timer from four digit fields and a name
 * field. When a timer id is given, the fields are first filled from KitchenTimers. Each digit
 * field's text is turned into a number, and the four numbers are combined into hours and minutes.
 * Those, together with the name, decide whether the start button is enabled. Tapping start may
 * first show a battery-optimization prompt and stop there; otherwise it saves the timer, starts
 * TimerService and replaces the stack with the timer list.
 */
package com.pelnolio.iotconnect.ui.home.timer

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.SetTimerBinding
import com.pelnolio.iotconnect.service.TimerService
import com.pelnolio.iotconnect.utilities.requestIgnoreBatteryOptimization
import com.jakewharton.rxbinding4.widget.textChanges
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import logging.Logger
import logging.LoggerHolder

class SetTimerVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val timerId: Int? = null,
    private val kitchenTimers: KitchenTimers,
    private val clockCC: CCSystemClock,
) : ViewGenerator, UsesCustomTransition {

    /**
     * The text-change observers below write hours, minutes and name, and the start click handler
     * reads them.
     */
    var hours: Int = 0
    var minutes: Int = 0
    var name: String = ""
    /**
     * Assigned in generate, so askingToDisableBatteryOptimizations works only after generate has
     * run; reading it earlier throws.
     */
    lateinit var prefs: SharedPreferences

    companion object

    /**
     * Returns true if we successfully asked to disable battery optimizations,
     * false if we've already asked or we have successfully disabled battery optimizations.
     */
    private fun askingToDisableBatteryOptimizations(context: Context): Boolean {
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // requestExemptBatteryOptimizations sets this flag before showing its dialog, so the
        // prompt appears at most once whatever the user answers, and later calls return false
        // here.
        val dontAskBatteryOpt = prefs.getBoolean("com.iotgrill.DISABLE_BATTERY_OPT", false)
        if (dontAskBatteryOpt) return false

        if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            // Returning true makes the start click handler return without saving, so the user has
            // to tap start again after the dialog.
            requestExemptBatteryOptimizations(context)
            return true
        }
        return false
    }

    @TargetApi(23)
    private fun requestExemptBatteryOptimizations(context: Context) {
        // Both buttons share this listener, and only the positive one makes the request; the cast
        // requires the dialog's context to be an Activity.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            if (which == DialogInterface.BUTTON_POSITIVE) {
                (context as Activity).requestIgnoreBatteryOptimization()
            }
        }
        // Only ask once
        prefs.edit().putBoolean("com.iotgrill.DISABLE_BATTERY_OPT", true).apply()
        val builder = AlertDialog.Builder(context, R.style.PelnoLioTheme_Dialog)
        builder.setTitle(R.string.battery_optimization_exempt_title)
        builder.setMessage(R.string.optimization_exempt_message)
        builder.setPositiveButton(R.string.label_allow, listener)
            .setNegativeButton(R.string.label_deny, listener)
            .create()
            .show()
    }

    /**
     * Non-numeric text, such as the empty string left after deleting a digit, resets the field to
     * "0", selects it and yields 0. The setText makes the field emit again. Any integer text
     * parses, so "12" yields 12.
     */
    private fun convertStringToNumber(editText: EditText, it: CharSequence, currentNumberString: String): Int {
        val number: Int
        try {
            number = Integer.parseInt(it.toString())
        } catch (e: NumberFormatException) {
            editText.setText("0")
            editText.selectAll()
            return 0
        }
        return number
    }

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View {
        val rootView = LayoutInflater.from(dependency.context).inflate(R.layout.set_timer, null, false)
        // The host activity has to be a BaseActivity; prefs is set here, before any click can
        // reach askingToDisableBatteryOptimizations.
        prefs = (dependency.context as BaseActivity).prefs
        val ui = SetTimerBinding.bind(rootView)

        // Each value is split into a tens and a ones digit, so 13 hours fills "1" and "3", and 5
        // minutes fills "0" and "5".
        timerId?.let { id ->
            hours = kitchenTimers.getHoursForTimer(id)
            minutes = kitchenTimers.getMinutesForTimer(id)
            name = kitchenTimers.getNameForTimer(id)

            ui.apply {
                timerName.setText(name)
                hoursTenSpot.setText((hours / 10).toString())
                hoursOneSpot.setText((hours % 10).toString())
                minutesTenSpot.setText((minutes / 10).toString())
                minutesOneSpot.setText((minutes % 10).toString())
            }
        }

        // textChanges emits the field's current text on subscription, so prefilled values reach
        // the combination at once.
        val hourTensObs = ui.hoursTenSpot.textChanges().map {
            convertStringToNumber(ui.hoursTenSpot, it, ui.hoursTenSpot.text.toString())
        }
        val hourOnesObs = ui.hoursOneSpot.textChanges().map {
            convertStringToNumber(ui.hoursOneSpot, it, ui.hoursOneSpot.text.toString())
        }
        val minuteTensObs = ui.minutesTenSpot.textChanges().map {
            convertStringToNumber(ui.minutesTenSpot, it, ui.minutesTenSpot.text.toString())
        }
        val minuteOnesObs = ui.minutesOneSpot.textChanges().map {
            convertStringToNumber(ui.minutesOneSpot, it, ui.minutesOneSpot.text.toString())
        }

        // Emits once all four fields have emitted, then on every edit, for example digits 1, 3, 4,
        // 5 giving 13 hours 45 minutes.
        val simpleValueChanges = Observable.combineLatest(
            hourTensObs,
            hourOnesObs,
            minuteTensObs,
            minuteOnesObs
        ) { hr10, hr1, min10, min1 ->
            hours = (hr10 * 10) + hr1
            minutes = (min10 * 10) + min1
            // A minutes tens digit of 6 to 9 shows a toast and resets the field to "5". That makes
            // the field emit again, so minutes is recomputed with 5.
            if (min10 > 5) {
                android.widget.Toast.makeText(
                    rootView.context,
                    R.string.enter_zero_to_five,
                    android.widget.Toast.LENGTH_LONG
                )
                    .show()
                ui.minutesTenSpot.setText("5")
            }
            hours to minutes
        }.observeOn(AndroidSchedulers.mainThread())

        // Start is enabled only when the time is not 00:00 and the name is non-empty, so 00:00
        // named "Ribs" stays disabled. The subscription is disposed when the view is removed.
        Observable.combineLatest(
            simpleValueChanges.map { it.first != 0 || it.second != 0 },
            ui.timerName.textChanges().map { it.toString() }.map { name = it; it.isNotEmpty() },
            { timeSet, nameSet -> timeSet && nameSet }
        ).subscribe { ui.startNewTimer.isEnabled = it }
            .addTo(rootView.removed)

        ui.startNewTimer.setOnClickListener {
            if (askingToDisableBatteryOptimizations(dependency.context)) return@setOnClickListener
            LoggerHolder.instance.log()

            // Uses the latest values stored by the observers; timerId is null when a new timer is
            // being created.
            kitchenTimers.setTimer(hours, minutes, name, timerId)
            dependency.activity.startService(
                Intent(dependency.context, TimerService::class.java)
            )
            // reset replaces every screen on the stack with the timer list.
            stack.reset(TimerListVG(stack, kitchenTimers, clockCC))
        }

        return rootView
    }

    override val transition: StackTransition
        get() = StackTransition.PULL_UP

}
