/*
 * Builds the cook-history screen, which lists past cook sessions newest first and lets the user
 * open a session's detail, delete a session, pull to refresh, jump to a live cook and open a
 * recipes link. generate sets up the layout and the listeners, stores the CookHistory, and then
 * starts the first load. The private load, delete and render helpers all read that stored
 * CookHistory, so they only work after generate has run. Every subscription is added to the view's
 * removed disposable, so pending fetches and deletes are cleared once the view goes away.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.CookHistory
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.layouts.HistorySessionsXml
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.LoggerHolder
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Pushes detail screens onto stack and passes both stack and bottomSheetStack on to each screen it
 * creates.
 */
class HistorySessionsVG(
    stack: ValueSubject<List<ViewGenerator>>,
    private val bottomSheetStack: ValueSubject<List<ViewGenerator>>
) : ViewGenerator,
    GraphViewGenerator {
    val stack = stack

    /**
     * Deletes one session off the main thread and shows the pull-to-refresh spinner while it runs.
     * On success it reloads the whole list instead of removing the row locally. On failure it
     * clears the spinner and shows a snackbar on the given view.
     */
    private fun deleteSession(
        deleteSessionView: View,
        sessionToDelete: LocalCookSession,
        cookHistory: CookHistory,
        xml: HistorySessionsXml
    ) {
        LoggerHolder.info("Deleting Session: ${sessionToDelete.deleteSession}")
        cookHistory.deleteSession(sessionToDelete.userCookSessionId, sessionToDelete.cookSessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                LoggerHolder.info("Deleting session started")
                xml.pullToRefresh.isRefreshing = true
            }
            .subscribe({
                xml.pullToRefresh.isRefreshing = false
                LoggerHolder.info("Session deleted")
                displayHistorySessions(xml, deleteSessionView)
            }, { error ->
                xml.pullToRefresh.isRefreshing = false
                LoggerHolder.error("Could not delete session ", error)
                Snackbar.make(deleteSessionView, R.string.error_delete_session, Snackbar.LENGTH_LONG).show()
            })
            .addTo(deleteSessionView.removed)
    }


    /**
     * Fetches sessions with getSessions(false) and sorts them by start, newest first. For example,
     * sessions starting at 10 and 20 are shown as 20 then 10. The progress indicator shows on
     * subscribe, and results are rendered on the main thread.
     */
    private fun displayHistorySessions(
        historyXML: HistorySessionsXml,
        view: View
    ) {
        cookHistory.getSessions(false)
            .map { it.sortedByDescending { session -> session.start } }
            .doOnSubscribe { historyXML.showProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { renderError(historyXML, it) },
                onSuccess = {
                    LoggerHolder.info("Sessions Size ${it}")
                    renderSessions(historyXML, it)
                }
            )
            .addTo(view.removed)
    }


    /**
     * Set only inside generate, so calling either helper before generate would throw.
     */
    private lateinit var cookHistory: CookHistory

    @SuppressLint("QueryPermissionsNeeded")
    override fun generate(dependency: ActivityAccess): View =
        with(dependency) {
            val activity = baseActivity()
            cookHistory = activity.getCookHistory(activity.currentUserSession)
            val xml = HistorySessionsXml()
            val view = xml.setup(dependency)
            val context = context

            xml.liveCook.setOnClickListener {
                stack.push(LiveCookGraphDetailVG(stack, bottomSheetStack))
            }

            // Shows the live-cook entry only while the device state reports a session, and hides
            // it if the state stream errors.
            activity.getDeviceStateViewModel().deviceStateObservable.doOnNext {
                xml.liveCookLayout.visibility = if (it.hasSession) View.VISIBLE else View.GONE
            }.subscribeBy(onError = {
                xml.liveCookLayout.visibility = View.GONE
            }).addTo(view.removed)

            xml.sessionList.apply {
                layoutManager = LinearLayoutManager(context)
                // Row selection opens a detail screen with that session's record single. Row
                // delete goes through deleteSession, which reloads the list after it succeeds.
                adapter = HistorySessionAdapter(view.removed, onSessionSelected = { session ->
                    stack.push(
                        CookSessionDetailVG(
                            stack = stack,
                            bottomSheetStack = bottomSheetStack,
                            session = session,
                            recordSingle = cookHistory.sessionRecord(session.cookSessionId)
                        )
                    )
                }, onDeleteSession = { sessionToDelete ->
                    deleteSession(view, sessionToDelete, cookHistory, xml)
                })
            }

            xml.recipesLink.setOnClickListener { clicked ->
                // The link's own text is the address to open.
                val uri = Uri.parse(xml.recipesLink.text.toString())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Checks that an activity can handle the address before starting it, and shows a
                // snackbar otherwise.
                if (intent.resolveActivity(clicked.context.packageManager) != null) {
                    (clicked.context as Activity).startActivity(intent)
                } else {
                    Snackbar.make(view, R.string.no_browser_found, Snackbar.LENGTH_LONG).show()
                }
            }

            xml.pullToRefresh.setOnRefreshListener {
                // Passing true here, unlike the first load. The spinner is set on subscribe and
                // cleared when the fetch succeeds or fails.
                cookHistory.getSessions(true)
                    .map { it.sortedByDescending { session -> session.start } }
                    .doOnSubscribe {
                        xml.pullToRefresh.isRefreshing = true
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            xml.pullToRefresh.isRefreshing = false
                            renderError(xml, it)
                        },
                        onSuccess = {
                            xml.pullToRefresh.isRefreshing = false
                            renderSessions(xml, it)
                        }
                    ).addTo(view.removed)
            }

            // The first load runs after every listener and the adapter are in place, because
            // renderSessions casts the adapter set above.
            displayHistorySessions(
                historyXML = xml,
                view = view
            )
            view
        }

    /**
     * Hides the progress indicator but leaves the list and the empty-state layout as they were.
     */
    private fun renderError(
        xml: HistorySessionsXml,
        throwable: Throwable
    ) {
        throwable.printStackTrace()
        xml.hideProgress()
    }

    private fun renderSessions(
        xml: HistorySessionsXml,
        sessions: List<LocalCookSession>
    ) {
        LoggerHolder.info("Render Sessions $sessions")
        xml.hideProgress()
        // The empty-state layout shows only when the fetched list has no sessions.
        xml.emptyListLayout.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        (xml.sessionList.adapter as HistorySessionAdapter).apply {
            updateList(sessions)
        }
    }

    /**
     * Blanks the center action, gives it a do-nothing click handler, hides the close action and
     * returns true.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean = with(view) {
        findViewById<TextView>(R.id.centerAction).text = ""
        findViewById<View>(R.id.centerAction).setOnClickListener {}

        findViewById<View>(R.id.closeAction).visibility = View.GONE
        true
    }

    /**
     * Keeps the right action's space with INVISIBLE rather than GONE, and replaces its click
     * handler with one that does nothing.
     */
    override fun setupRightAction(view: LinearLayout) {
        LoggerHolder.info("SetupRightActions")
        with(view) {
            findViewById<View>(R.id.rightAction).visibility = View.INVISIBLE
            findViewById<View>(R.id.rightAction).setOnClickListener { }
        }
    }
}
