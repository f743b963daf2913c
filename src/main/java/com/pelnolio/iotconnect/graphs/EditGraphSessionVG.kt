/*
 * Shows a form for editing a cook session's name and notes, and saves them when the toolbar's
 * confirm action is pressed. generate inflates the form, loads cookHistory and binds nameProperty
 * and notesProperty to the inputs, so it has to run before any confirm. confirmClicked sends the
 * typed values either to the live-session view model or to cookHistory, depending on isLive. On
 * success it copies them into the passed-in session, notifies onSessionUpdated and navigates back.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import io.reactivex.rxjava3.kotlin.addTo
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.CookHistory
import com.pelnolio.iotconnect.databinding.EditHistorySessionRevisedBinding
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.utilities.activity
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.setTextResource
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.LoggerHolder
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

class EditGraphSessionVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    val session: LocalCookSession,
    private val record: CookRecord,
    private val onSessionUpdated: ((LocalCookSession) -> Unit)?,
    private val isLive: Boolean
) :
    ViewGenerator,
    GraphViewGenerator,
    UsesCustomTransition {

    /**
     * These start from the session here and are reset in generate. confirmClicked reads whatever
     * they hold at press time as the new name and notes.
     */
    private val nameProperty = ValueSubject(session.name)
    private val notesProperty = ValueSubject(session.description)

    /**
     * Held weakly, so this reference alone does not keep the inflated form from being collected.
     */
    private var vgView: WeakReference<FrameLayout?> = WeakReference(null)
    /**
     * Assigned only in generate, so confirming a non-live session before generate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cookHistory: CookHistory

    /**
     * Hides both the center label and the close button, which leaves confirm as the toolbar action
     * this screen sets up.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean {
        view.findViewById<TextView>(R.id.centerAction).isGone = true
        view.findViewById<ImageButton>(R.id.closeAction).isGone = true
        view.findViewById<ImageButton>(R.id.closeAction).setOnClickListener { }
        return true
    }

    override fun setupRightAction(view: LinearLayout) {
        view.findViewById<TextView>(R.id.rightAction).setTextResource(R.string.label_confirm)
        view.findViewById<View>(R.id.rightAction).setOnClickListener {
            confirmClicked(view)
        }
    }

    private fun confirmClicked(view: View) {

        val newTitle = nameProperty.value
        val newNotes = notesProperty.value

        // Both branches give a single-result stream carrying the saved session values. Results are
        // observed on the main thread because the success path touches views and navigation.
        val updateSessionObservable = if (isLive) {
            view.baseActivity.getDeviceStateViewModel().updateLiveSession(newTitle, newNotes)
        } else {
            cookHistory.updateSessionRecord(
                session.userCookSessionId,
                session.cookSessionId,
                newTitle,
                newNotes
            )
        }

        // The subscription ends when the toolbar view passed in is removed, not when the form is.
        // On error the screen stays open with a snackbar and session is left unchanged. On success
        // session is mutated in place, with the name taken from what was typed rather than from
        // the result. onSessionUpdated runs only after that, and then back navigation closes this
        // screen.
        updateSessionObservable.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                LoggerHolder.logger.log()
                LoggerHolder.logger.logError()
                view.errorEditingSession()
            },
            onSuccess = {
                it.name
                it.description
                LoggerHolder.logger.log()
                session.description = it.description
                session.name = newTitle
                session.description = newNotes

                onSessionUpdated?.invoke(session)

                it.toString()
                LoggerHolder.logger.trace()
                view.activity.onBackPressed()
            }
        ).addTo(view.removed)
    }

    private fun View.errorEditingSession() {
        Snackbar.make(this, R.string.error_editing_session, Snackbar.LENGTH_LONG).show()
    }

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View {
        // The layout is inflated without a parent, hence the lint suppression. Its root must be a
        // FrameLayout for the cast further down.
        val view = LayoutInflater.from(dependency.context)
            .inflate(R.layout.edit_history_session_revised, null, false)
        nameProperty.value = session.name
        view.apply {
            val binding = EditHistorySessionRevisedBinding.bind(this)
            cookHistory = baseActivity.getCookHistory(baseActivity.currentUserSession)
            // This replaces the raw name set just above with nameDisplay(), so the title field
            // starts with the display form.
            nameProperty.value = session.nameDisplay()
            notesProperty.value = session.description
            nameProperty.bind(binding.titleInput)
            notesProperty.bind(binding.notesInput)
            vgView = WeakReference(this as FrameLayout)
        }
        return view
    }

    override val transition: StackTransition get() = StackTransition.PULL_UP
}
