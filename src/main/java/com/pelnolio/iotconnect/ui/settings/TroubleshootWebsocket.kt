/*
 * Builds a socket troubleshooting screen that prints the current grill's identity, opens a raw
 * multiplexed socket for that grill using the session token, and logs each message and error as
 * running text. Two StringBuilders hold the whole log. Two ValueSubjects republish a full snapshot
 * after each append, and the text views render that snapshot. Every subscription is added to
 * binding.removed, and the done button pops this screen off the shared stack.
 */
package com.pelnolio.iotconnect.ui.settings

import android.view.View
import com.pelnolio.Grill
import com.pelnolio.api.LiveApi
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.TroubleshootWebsocketBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.lightningkite.lightningdb.live.WebSocketIsh
import com.lightningkite.lightningdb.live.multiplexedSocketRaw
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.pop
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class TroubleshootWebsocket(private val stack: ValueSubject<List<ViewGenerator>>) : ViewGenerator {

    /**
     * Both builders belong to the generator rather than the view, so a second generate call on the
     * same instance appends to text already logged.
     */
    private val contentString = StringBuilder()
    private val errorString = StringBuilder()

    private val stringValue = ValueSubject("$contentString")
    private val errorValue = ValueSubject("$errorString")

    override fun generate(dependency: ActivityAccess): View {
        val binding = TroubleshootWebsocketBinding.inflate(dependency.layoutInflater, null, false)
        val baseActivity = dependency.baseActivity()
        val user = baseActivity.auth.currentSession.valueOrNull()
        binding.doneButton.setOnClickListener(this::onDoneClicked)

        stringValue.subscribeBy(onError = { it.printStackTrace() }) {
            binding.socketContent.text = it
        }.addTo(binding.removed)

        errorValue.subscribeBy(onError = { it.printStackTrace() }) {
            binding.errorContent.text = it
        }.addTo(binding.removed)

        // With no grill value nothing connects and the log stays empty; the session is checked
        // only after the grill line is written.
        val grillIot = baseActivity.getDeviceStateViewModel().grill.value.valueOrNull()
        grillIot?.let {
            binding.updateContent(grillString(grillIot.grill))

            user?.let {
                val baseUrl = (it.api as LiveApi).socketUrl
                val path = "/client-socket/${grillIot.grill._id}"
                // Posted to the view's message queue, so the header is appended on the main thread
                // after generate returns rather than inline.
                binding.root.post {
                    // trimIndent strips no indent here because "Socket" starts at column zero, and
                    // it drops the trailing blank line, so a text ending "path: p\n\n" ends with
                    // one newline.
                    binding.updateContent(
                        "Socket\n baseUrl: $baseUrl\n path: $path\n\n".trimIndent()
                    )
                }

                // The token is passed under the key "jwt"; each emitted socket is logged and wired
                // up by setupWebsocket, and a failure goes to the error log instead.
                multiplexedSocketRaw(
                    baseUrl,
                    path,
                    mapOf("jwt" to listOf(it.userToken))
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onError = {
                        binding.updateErrorContent(it)
                    }, onNext = {
                        binding.updateContent("Connected to websocket\n")
                        binding.setupWebsocket(it)
                    }).addTo(binding.removed)

            } ?: binding.updateContent("No Session, cannot connect to websocket\n")
        }

        return binding.root
    }

    fun grillString(grill: Grill): String =
        "Grill\nmac: ${grill._id}\nname: ${grill.name}\n\n".trimIndent()

    /**
     * The ping button has no listener until a socket arrives; each call points it at the newest
     * socket and adds another messages subscription.
     */
    fun TroubleshootWebsocketBinding.setupWebsocket(websocketIsh: WebSocketIsh<String, String>) {

        ping.setOnClickListener { websocketIsh.send("Ping") }

        websocketIsh.messages.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                this.updateErrorContent(it)
            }, onNext = {
                this.updateContent("New Socket data: $it\n")
            }).addTo(this.removed)

    }

    /**
     * Appending, then assigning the whole builder, means subscribers always receive the full log
     * and not just the new line.
     */
    fun TroubleshootWebsocketBinding.updateContent(string: String) {
        contentString.append("$string")
        stringValue.value = "$contentString"
    }


    fun TroubleshootWebsocketBinding.updateErrorContent(throwable: Throwable) {
        // Each error becomes one line, for example "IOException timeout" for an IOException with
        // that message.
        errorString.append("${throwable::class.simpleName} ${throwable.message}\n")
        errorValue.value = "$errorString"
    }

    private fun onDoneClicked(v: View) {
        stack.pop()
    }
}
