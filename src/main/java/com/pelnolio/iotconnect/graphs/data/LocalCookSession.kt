/*
 * Stores a cook session as a Realm model and converts it to and from other shapes: Gson JSON
 * through the companion's deserializer and serializer, and domain CookSession objects through
 * fromNewSession. fromNewSessionData builds on fromNewSession and turns a time-ordered list of
 * CookSessionUpdate events into a CookRecord of samples spaced 30 seconds apart, each carrying the
 * latest values seen so far. start and end hold epoch milliseconds on every path that sets them,
 * and nameDisplay and the sampling loop both read them that way. The date formatter and the
 * serializers live in the companion and are shared by all instances.
 */
package com.pelnolio.iotconnect.graphs.data

import com.pelnolio.CookSession
import com.pelnolio.CookSessionUpdate
import com.pelnolio.iotconnect.DeviceLocale
import com.pelnolio.iotconnect.data.DeviceMode
import com.pelnolio.iotconnect.data.DeviceModel
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import io.realm.RealmList
import io.realm.RealmModel
import java.text.SimpleDateFormat
import java.time.Instant
import logging.Logger
import logging.LoggerHolder

open class LocalCookSession : RealmModel {

    open var cookSessionId: String = ""
    open var name: String = ""
    open var description: String = ""
    /**
     * Epoch milliseconds: fromNewSession fills it from an Instant and nameDisplay formats it as a
     * date.
     */
    open var start: Long = 0
    /**
     * Epoch milliseconds; fromNewSession uses the current time when the domain session has no end,
     * and fromNewSessionData samples up to this point.
     */
    open var end: Long = 0
    open var deleteSession: Boolean = false
    open var grillName: String = ""
    open var mac: String = ""
    /**
     * Firmware string that grillModel parses; the deserializer and fromNewSession fall back to the
     * CDLX prefix when no model is given.
     */
    open var model: String = ""

    open var userCookSessionId: String = ""

    /**
     * Indexed by probe position: the deserializer always adds exactly four entries and the
     * serializer reads indices 0 to 3, so a list shorter than four makes serialization throw.
     */
    open var probeNames: RealmList<String?> = RealmList()
    /**
     * Of the shown code, only fromNewSessionData fills this; the other paths leave it null.
     */
    open var record: CookRecord? = null

    /**
     * Delegates to DeviceModel, so the result depends only on the stored firmware string.
     */
    fun grillModel(): DeviceModel =
        DeviceModel.modelFromFirmwareString(model)

    // Sessions with the default name are shown by their start date instead
    fun nameDisplay(): String = when {
        // The comparison ignores case, so "Cook Session" also shows a date such as "March 5" in
        // the device locale; SimpleDateFormat treats the Long as epoch milliseconds.
        name.lowercase() == "cook session" -> dateFormat.format(start)
        else -> name
    }

    companion object {
        /**
         * Month name and day only, with no year or time.
         */
        private val dateFormat = SimpleDateFormat("MMMM d", DeviceLocale.locale)
        /**
         * Reads a flat JSON object; any other JSON element throws IllegalStateException.
         */
        val sessionDeserializer = JsonDeserializer<LocalCookSession> { json, _, _ ->
            when (json) {
                is JsonObject -> LocalCookSession().apply {
                    // Required keys use asString or asLong without a null check, so a missing
                    // session_uuid, description, start_time, end_time, grill or name throws, while
                    // delete_session and mac are optional.
                    cookSessionId = json["session_uuid"].asString
                    description = json["description"].asString
                    deleteSession = json["delete_session"]?.asBoolean ?: false
                    start = json["start_time"].asLong
                    end = json["end_time"].asLong
                    grillName = json["grill"].asString
                    mac = json["mac"]?.asString ?: ""
                    name = json["name"].asString
                    // A JSON null or non-primitive model throws UnsupportedOperationException and
                    // falls back to the CDLX prefix. A key that is absent entirely gives a null
                    // element, which also falls back to the CDLX prefix.
                    model = try {
                        json["model"]?.asString ?: DeviceModel.CDLX.firmwarePrefix
                    } catch (e: UnsupportedOperationException) {
                        DeviceModel.CDLX.firmwarePrefix
                    }

                    // Missing probe name keys become empty strings, so the list always holds four
                    // entries in probe order, which the serializer relies on.
                    probeNames.add(json["p1_name"]?.asString ?: "")
                    probeNames.add(json["p2_name"]?.asString ?: "")
                    probeNames.add(json["p3_name"]?.asString ?: "")
                    probeNames.add(json["p4_name"]?.asString ?: "")
                }
                else -> throw IllegalStateException("Not a JSON Object: $json")
            }
        }

            /**
             * Writes the scalar fields under the same keys the deserializer reads, but probe names
             * go out as a nested probe_names object keyed "1" to "4" rather than as flat p1_name
             * keys.
             */
            val sessionSerializer = JsonSerializer<LocalCookSession> { cookSession, _, _ ->
                JsonObject().apply {
                    addProperty("session_uuid", cookSession.cookSessionId)
                    addProperty("description", cookSession.description)
                    add("delete_session", JsonPrimitive(cookSession.deleteSession))
                    add("start_time", JsonPrimitive(cookSession.start))
                    add("end_time", JsonPrimitive(cookSession.end))
                    addProperty("grill", cookSession.grillName)
                    addProperty("mac", cookSession.mac)
                    addProperty("name", cookSession.name)
                    addProperty("model", cookSession.model)

                    val probeNames = JsonObject()
                    probeNames.addProperty("1", cookSession.probeNames[0])
                    probeNames.addProperty("2", cookSession.probeNames[1])
                    probeNames.addProperty("3", cookSession.probeNames[2])
                    probeNames.addProperty("4", cookSession.probeNames[3])
                    add("probe_names", probeNames)
                }
            }

            /**
             * Used by the sampling loop so every comparison with position is made in epoch
             * milliseconds.
             */
            private fun CookSessionUpdate.getTimeMillis() =
            time.toEpochMilli()


        /**
         * Builds a session with no record; grill name and mac stay empty and model takes the CDLX
         * prefix, since the domain session is not read for them.
         */
        fun fromNewSession(userCookSessionId: String, session: CookSession): LocalCookSession {
            return LocalCookSession().apply {
                cookSessionId = session._id.toString()
                this.userCookSessionId = userCookSessionId
                name = session.name
                // Copies into a fresh RealmList, so the result does not hold the domain session's
                // own list.
                probeNames = RealmList<String?>().apply { addAll(session.probeNames) }
                start = session.start.toEpochMilli()
                end = session.end?.toEpochMilli() ?: System.currentTimeMillis()
                description = session.notes
                grillName = ""
                mac = ""
                model = DeviceModel.CDLX.firmwarePrefix
            }
        }

            /**
             * Expects updates sorted by ascending time: the inner loop only moves forward, so an
             * update older than one already consumed is applied late, at whichever tick reaches
             * it. With no updates the record is created but holds no data.
             */
            fun fromNewSessionData(
                userCookSessionId: String,
                session: CookSession,
                updates: List<CookSessionUpdate>
            ): LocalCookSession {
                LoggerHolder.logger.discreet("SessionData - ${updates.size}")
                // Reuses fromNewSession for all scalar fields, then attaches the record.
                val localSession = fromNewSession(userCookSessionId, session)
                localSession.record = CookRecord().apply {
                    Logger.log("${updates.isEmpty()}")
                    if (updates.isNotEmpty()) {
                        val start = session.start.toEpochMilli()
                        val end = session.end?.toEpochMilli() ?: Instant.now().toEpochMilli()

                        // The first update with a chamber reading seeds the grill value, so the
                        // early samples show that temperature rather than 0.
                        val grillTemp = updates.find { it.chamber != null }?.chamber ?: 0
                        var lastRecordItem = RecordItem().apply {
                            chamberGoal = 0
                            grillString = grillTemp.toString()
                            p1 = 0
                            p2 = 0
                            p3 = 0
                            p4 = 0
                            g1 = 0
                            g2 = 0
                            g3 = 0
                            g4 = 0
                            fan = 0
                            smokeString = "1"
                            mode = DeviceMode.RUNNING.value
                            timeStamp = updates.first().getTimeMillis()
                        }
                        // Running maximum per probe, starting at 0, so readings at or below 0
                        // never raise it.
                        val maxTemps = RealmList(0, 0, 0, 0)

                        LoggerHolder.logger.discreet("${updates.find { it.probeTemp != null }}")
                        Logger.log("${session.start}")

                        var dataIndex = 0

                        // One record item every 30 seconds, carrying the latest values of the updates before it
                        var position = start
                        // Step in milliseconds, matching start and end.
                        val timerIncrement = 30000
                        // Example: start 0 and end 65000 give ticks at 0, 30000 and 60000, so
                        // three items; if start is not before end the loop never runs, data stays
                        // empty and maxProbeTemps is never set.
                        while (position < end) {
                            // Each tick starts from the previous item at the new time, so values
                            // that later updates do not touch carry forward.
                            lastRecordItem = RecordItem.newInstanceFrom(lastRecordItem, position)

                            val timeMessage = "TIME-$position"
                            LoggerHolder.logger.discreet(timeMessage)
                            // Consumes only updates strictly before the tick: an update at exactly
                            // 30000 goes into the 60000 item, and updates at or after the last
                            // tick are never applied.
                            while (dataIndex < updates.size && updates[dataIndex].getTimeMillis() < position) {
                                val update = updates[dataIndex]
                                LoggerHolder.logger.discreet("DATA - ${update.chamber}")

                                if (update.chamber != null) {
                                    lastRecordItem.grillString = update.chamber.toString()
                                }
                                if (update.chamberGoal != null) {
                                    lastRecordItem.chamberGoal = update.chamberGoal?.toInt()
                                }
                                if (update.probeTemp != null) {
                                    // probeNumber is zero-based; values outside 0 to 3 change
                                    // nothing.
                                    when (update.probeNumber) {
                                        0.toByte() -> {
                                            Logger.log("PROBE LOG P1")
                                            update.probeTemp!!.apply {
                                                // Compares the raw reading with the stored maximum
                                                // before truncating it to Int.
                                                if (this > maxTemps[0]) {
                                                    maxTemps[0] = this.toInt()
                                                }
                                                lastRecordItem.p1 = this.toInt()
                                            }
                                        }
                                        1.toByte() -> {
                                            Logger.log("PROBE LOG P1")
                                            update.probeTemp!!.apply {
                                                if (this > maxTemps[1]) {
                                                    maxTemps[1] = this.toInt()
                                                }
                                                lastRecordItem.p2 = this.toInt()
                                            }
                                        }
                                        2.toByte() -> {
                                            Logger.log("PROBE LOG P1")
                                            update.probeTemp!!.apply {
                                                if (this > maxTemps[2]) {
                                                    maxTemps[2] = this.toInt()
                                                }
                                                lastRecordItem.p3 = this.toInt()
                                            }
                                        }
                                        3.toByte() -> {
                                            Logger.log("PROBE LOG P1")
                                            update.probeTemp!!.apply {
                                                if (this > maxTemps[3]) {
                                                    maxTemps[3] = this.toInt()
                                                }
                                                lastRecordItem.p4 = this.toInt()
                                            }
                                        }
                                    }
                                }

                                // Goals use the same zero-based probe mapping as the temperatures.
                                if (update.probeGoal != null) {
                                    when (update.probeNumber) {
                                        0.toByte() -> lastRecordItem.g1 = update.probeGoal!!.toInt()
                                        1.toByte() -> lastRecordItem.g2 = update.probeGoal!!.toInt()
                                        2.toByte() -> lastRecordItem.g3 = update.probeGoal!!.toInt()
                                        3.toByte() -> lastRecordItem.g4 = update.probeGoal!!.toInt()
                                    }
                                }

                                // Smoke, fan and set temperature change only when present, while
                                // the mode value is replaced on every update that carries a mode.
                                if (update.mode != null) {
                                    update.mode!!.apply {
                                        if (smokeLevel != null) lastRecordItem.smokeString = smokeLevel.toString()
                                        if (fanLevel != null) lastRecordItem.fan = fanLevel!!.toInt()
                                        if (temperature != null) lastRecordItem.setTempString = temperature.toString()
                                        lastRecordItem.mode = DeviceMode.fromGrillModeType(update.mode!!.mode).value
                                        // Runs after the set temperature above, so HIGH mode
                                        // always shows 500 even when the same update carried a
                                        // temperature.
                                        if (lastRecordItem.mode == DeviceMode.HIGH.value) lastRecordItem.setTempString = "500"
                                    }
                                }
                                dataIndex++
                            }
                            // Exactly one item is added per tick, even when no update fell into
                            // that interval.
                            data.add(lastRecordItem)
                            // Rewritten every tick, so it ends with the maxima over all consumed
                            // updates, stored as Shorts.
                            this.maxProbeTemps = maxTemps.mapTo(RealmList()) { it.toShort() }

                            position += timerIncrement
                        }
                        LoggerHolder.logger.discreet("${updates.size}")
                    } else {
                        Logger.log("No session data")
                    }
                }
                return localSession
            }

        /**
         * Only the upper bound is checked, so any index at or past the list size gives null.
         */
        fun getProbeName(session: LocalCookSession, index: Int): String? {
            return if (index < session.probeNames.size) session.probeNames[index]
            else null
        }

    }
}
