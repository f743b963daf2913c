/*
 * Moves an old grill onto the newer connection system and sends the user on to naming the grill or
 * setting up WiFi. generate inflates the layout and sets the title. It then waits for the old
 * grill's BLE-only remote to report a mode, and after that watches the WiFi status of a V2 remote
 * built for the same id. An OFFLINE status pushes the network setup screen. Any other status
 * claims the grill with the server and pushes the naming screen. Every subscription is added to
 * binding.removed, and every failure goes to one dialog that restarts the connect activity.
 */
package com.pelnolio.iotconnect.ui.migration

import android.content.Intent
import android.view.View
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.api.Api
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.databinding.MigrateConnectNewSystemBinding
import com.pelnolio.iotconnect.ui.connection.GrillNameVG
import com.pelnolio.iotconnect.ui.connection.NetworksVG
import com.pelnolio.iotconnect.utilities.bleMacToServerId
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.wifiMac
import com.pelnolio.sdk.RemoteGrillV2
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.pelnolio.sdk.remoteV2BleOnly
import com.pelnolio.toHex
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.LoggerHolder

/**
 * rootStack receives the follow-up screens. migrationState.title is overwritten as the flow moves
 * between steps.
 */
class MigrationConnectToNewSystem(
	val rootStack: ValueSubject<List<ViewGenerator>>,
	private val stack: ValueSubject<List<ViewGenerator>>,
	private val api: Api,
	val oldGrill: RemoteGrillYeOldenTimes,
	val migrationState: MigrationState
): ViewGenerator {

	companion object {
		/**
		 * Any failure in finalizing the migration ends here. Dismissing the dialog finishes the
		 * current activity and starts a fresh PelnoLioConnectActivity, which restarts the connect
		 * flow.
		 */
		private fun errorFinalizingMigration(access: ActivityAccess) {
			access.showAlertDialog(R.string.text_error_finalizing_migration) { di, _ ->
				// dismiss dialog and restart app
				di.dismiss()
				access.baseActivity().run {
					val intent = Intent(this, PelnoLioConnectActivity::class.java)
					finish()
					startActivity(intent)
				}
			}

		}

		/**
		 * Runs once per mode emission from establishBond. Each call opens its own WiFi status
		 * subscription with its own claimStarted flag.
		 */
		private fun bondSuccess(v: RemoteGrillV2, binding: MigrateConnectNewSystemBinding, access: ActivityAccess, system: MigrationConnectToNewSystem, session: UserSession) {
			LoggerHolder.trace()
			// Keeps a subscription to the V2 remote's mode open, without handlers, until
			// binding.removed fires.
			v.mode.noErrorRetry.subscribe().addTo(binding.removed)
			// Two non-OFFLINE statuses in a row, such as WEBSOCKET then WEBSOCKET, start the claim
			// only once. This is because the flag is set before navigateToGrillName runs.
			var claimStarted = false

			v.wifiConnectionStatus.observe
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(
					onError = {
						LoggerHolder.trace()
						LoggerHolder.done()
						errorFinalizingMigration(access)
					},
					onNext = {
						LoggerHolder.trace(it.toString())
						when (it) {
							// With the grill offline, the flow goes to network setup instead of
							// naming. The suggested name is "PelnoLio : " followed by the last
							// five characters of the old grill's WiFi MAC.
							WiFiConnectionStatus.OFFLINE -> {
								system.migrationState.title.value = binding.root.resources.getString(R.string.title_connect_wifi)
								val gillNameSuggestion = "PelnoLio : ${system.oldGrill.ble.id.wifiMac().takeLast(5)}"
								LoggerHolder.trace()
								system.rootStack.push(NetworksVG(system.rootStack, v, gillNameSuggestion, false))
							}
							else -> {
								if (!claimStarted) {
									claimStarted = true
									navigateToGrillName(v, binding, session, access, system)
								}
							}
						}
					}
				)
				.addTo(binding.removed)
		}

		/**
		 * Claims the grill from its web id and secret once the remote reports WEBSOCKET. On
		 * success it pushes GrillNameVG, using a remote built from the claimed grill, whose server
		 * id is turned back into a BLE MAC.
		 */
		private fun navigateToGrillName(remoteGrill: RemoteGrillV2, binding: MigrateConnectNewSystemBinding, userSession: UserSession, access: ActivityAccess, system: MigrationConnectToNewSystem) {
			// The ten-second timeout restarts on each emitted status, not only on WEBSOCKET ones,
			// because it sits after the filter and sees only what passes it. switchMapSingle drops
			// an unfinished read when a newer WEBSOCKET status arrives.
			val trigger = remoteGrill.wifiConnectionStatus.observe
				.filter { it == WiFiConnectionStatus.WEBSOCKET }
				.timeout(10000, TimeUnit.MILLISECONDS)
				.switchMapSingle {
					LoggerHolder.trace()
					// Reads the web id and secret together. The claim is built only when both
					// succeed, with the secret encoded as hex.
					Single.zip(remoteGrill.webId.read, remoteGrill.secret) { webId, secret ->
						LoggerHolder.trace()
						GrillClaim(webId, secret.toHex())
					}
				}

			// Waits half a second after the claim is built, then claims the grill with it.
			// take(1).singleOrError() keeps only the first result. If no WEBSOCKET status arrives
			// within ten seconds, the timeout error ends up in onError.
			val observer = trigger.delay(500, TimeUnit.MILLISECONDS).flatMapSingle { claim ->
				LoggerHolder.trace(claim.grill.toString())
				userSession.grill.claimGrill(claim)
			}.take(1).singleOrError().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

			observer.subscribeBy(
				onError = {
					LoggerHolder.warn()
					errorFinalizingMigration(access)
				},
				onSuccess = {
					system.rootStack.push(GrillNameVG(system.rootStack, access.baseActivity().ccRemote(userSession, it, it._id.serverMacToBleMac()), it))
				}
			).addTo(binding.removed)
		}

		/**
		 * Uses a BLE-only remote for the old grill's id only as a signal. Its first and later mode
		 * emissions each call bondSuccess with the separately built V2 remote v.
		 */
		private fun establishBond(access: ActivityAccess, system: MigrationConnectToNewSystem, v: RemoteGrillV2, binding: MigrateConnectNewSystemBinding, session: UserSession) {
			// There is no error handler here, so the bond step itself never reaches
			// errorFinalizingMigration.
			access.remoteV2BleOnly(system.oldGrill.ble.id).mode.noErrorRetry
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					LoggerHolder.trace(it.toString())
					bondSuccess(v, binding, access, system, session)
				}
				.addTo(binding.removed)
		}
	}

	/**
	 * Sets the BLE migration title first; later steps may replace it through migrationState.
	 */
	override fun generate(dependency: ActivityAccess): View {
		val binding = MigrateConnectNewSystemBinding.inflate(dependency.layoutInflater)
		migrationState.title.value = binding.root.resources.getString(R.string.title_migrate_ble)
		// The session from the activity's auth is reused for both the V2 remote and the grill
		// claim.
		val session: UserSession = dependency.baseActivity().auth.currentSession.get()
		//bond to old grill on BLE
		establishBond(dependency, this, dependency.baseActivity().ccRemote(session, Grill(_id = oldGrill.ble.id.bleMacToServerId()), oldGrill.ble.id), binding, session)
		return binding.root
	}
}
