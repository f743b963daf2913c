/*
 * Keeps an ongoing notification that shows the next kitchen timer and a list of active timers,
 * refreshed every second, and plays a looping alarm sound when it is told that a timer has
 * expired. onCreate sets up the audio manager, a settings observer for volume, a one-stream
 * SoundPool and two Rx subscriptions held in one CompositeDisposable: a one-second tick that
 * rebuilds the notification, and a watch on the timer list that shuts the service down once no
 * timers are active. onStartCommand reads intent extras: true for PLAY_TIMER_ACTION starts the
 * sound and posts a per-timer alarm notification with a stop button, while false, which that
 * button sends, cancels the alarm. shutDownService disposes the subscriptions, cancels the
 * notifications and stops the service, and onDestroy then releases the sound pool and the
 * observer.
 */
package com.pelnolio.iotconnect.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.ui.home.timer.CookTimer
import com.pelnolio.iotconnect.ui.home.timer.KitchenTimers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import logging.LoggerHolder
import androidx.core.app.NotificationCompat
import io.reactivex.rxjava3.core.Observable

/**
 * Shows notifications for the active kitchen timers and plays the alarm sound when a timer expires.
 */
class TimerService : Service() {

    /**
     * These are the intent extra keys read in onStartCommand and the ids for notifications and
     * pending intents; alarm notifications use the timer id as their notification id, so a timer
     * whose id equals TIMER_NOTIFICATION_ID would share that notification.
     */
    companion object {
        /**
         * This is used as an extra key that holds a boolean, not as an intent action.
         */
        internal const val PLAY_TIMER_ACTION = "com.pelnolio.iotgrill.service.PLAY_ALARM"
        internal const val NAME_EXTRA = "com.pelnolio.iotgrill.service.ALARM_NAME"
        internal const val ID_EXTRA = "com.pelnolio.iotgrill.service.ALARM_ID"
        internal const val TIMER_NOTIFICATION_ID = 8531
        internal const val STOP_TIMERS_ID = 111
        /**
         * This is the request code for the pending intent that opens the app from the collapsed
         * notification.
         */
        internal const val EXPAND_NOTIFICATION = 231
        private const val TIMER_CHANNEL_ID = "com.pelnolio.notification.channel.timer"
        private const val ALARM_CHANNEL_ID = "com.pelnolio.notification.channel.alarm"
    }

    /**
     * This holds both subscriptions made in onCreate; once shutDownService disposes it, the
     * notification stops refreshing.
     */
    private val disposable = CompositeDisposable()
    /**
     * The notification manager is looked up again on every access.
     */
    private val nm: NotificationManager
        get() = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
    private lateinit var audioManager: AudioManager
    private lateinit var soundPool: SoundPool
    private lateinit var kitchenTimers: KitchenTimers
    /**
     * A value of 0 means no sample has finished loading yet, and stopTimerSound checks for that
     * before stopping playback.
     */
    private var soundId: Int = 0
    /**
     * This is the stream returned by play, which stop and setVolume use.
     */
    private var streamId: Int = 0
    /**
     * These are the timers whose alarm is ringing; the shared sound stops only once this list is
     * empty.
     */
    private var activeAlarms = mutableListOf<CookTimer>()
    private lateinit var volumeObserver: ContentObserver
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        initAudioManager()
        observeVolumeChanges()
        initializeSoundPool()
        kitchenTimers = BaseActivity.getTimers(this)

        // The first tick comes after a 1000 ms delay and then repeats every 1000 ms, so the first
        // notification appears about one second after creation.
        val timerUpdates = Observable
            .interval(1000, 1000, TimeUnit.MILLISECONDS)
            .doOnDispose { log("DISPOSED") }
            .subscribe { updateTimers() }
        timerUpdates.addTo(disposable)

        // If there are no active timers shut down the service
        val noActiveTimers = kitchenTimers
            .observeTimers
            .map {
                log("TIMER LIST UPDATE")
                // The emitted value is discarded and the current active list is read instead.
                kitchenTimers.activeTimers
            }
            .filter {
                log("FILTER ACTIVE TIMERS: $it")
                it.isEmpty()
            }.take(1).subscribe { shutDownService() }
        noActiveTimers.addTo(disposable)
    }

    /**
     * This relies on onCreate having set soundPool and volumeObserver.
     */
    override fun onDestroy() {
        soundPool.release()
        applicationContext.contentResolver.unregisterContentObserver(volumeObserver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.keySet()?.forEach { log("EXTRA $it") }

        // Check for timer alarms and handle them separately
        if (intent?.hasExtra(PLAY_TIMER_ACTION) == true) {
            // extras is non-null here because hasExtra returned true.
            val playSound = intent.extras!!.getBoolean(PLAY_TIMER_ACTION, false)
            // A missing name becomes an empty string, and a missing id becomes -1.
            val name = intent.extras!!.getString(NAME_EXTRA, "") ?: ""
            val timerId = intent.extras!!.getInt(ID_EXTRA, -1)
            val timer = kitchenTimers.getTimer(timerId)

            if (playSound) {
                log("Play sound")

                // For an unknown timer nothing plays; the service stops only when no timers are
                // active either.
                if (timer != null) {
                    log("TIMER NOT NULL CREATE NOTIFICATION")
                    playTimerSound(timerId)
                    createAlarmNotification(name, timerId)
                } else {
                    if (kitchenTimers.activeTimers.isEmpty()) {
                        log("Timer is null")
                        shutDownService()
                    }
                }
            } else {
                // This branch is also reached from the stop button, whose intent sets the flag to
                // false.
                log("playSound is false stop timer sound")
                stopTimerSound(timerId)
            }
        }

        // With START_STICKY the system may recreate the service with a null intent, and the
        // hasExtra check then skips all alarm handling.
        return START_STICKY
    }

    private fun initAudioManager() {
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private fun initializeSoundPool() {
        // The alarm usage routes playback as an alarm; with one stream, a new play can take over
        // the earlier stream.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()

        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes)
            .build()
    }

    private fun log(s: String) {
        LoggerHolder.log()
    }

    private fun observeVolumeChanges() {
        // The observer runs on the main looper and watches all system settings and their
        // descendants, so any settings change recomputes the volume.
        val handler = Handler(Looper.getMainLooper())
        volumeObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                updateVolume()
            }
        }

        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true, volumeObserver
        )
    }

    /**
     * Loads and plays the sound to notify user that a timer has expired
     * @param timerId The timer id
     */
    private fun playTimerSound(timerId: Int) {
        log("PLAY TIMER SOUND $soundId")

        val timer = kitchenTimers.getTimer(timerId)
        // The timer is recorded as ringing only if it still exists.
        if (timer != null) activeAlarms.add(timer)

        // Divides the stream index by the maximum index; for example, index 7 of 7 gives 1.0.
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

        log("TIMER VOLUME: $volume")

        // The listener is set before load so it receives the result; a status of 0 means success,
        // a loop value of -1 repeats until stop, and the rate is 1.0.
        soundPool.setOnLoadCompleteListener { _, sampleId: Int, status: Int ->
            log("ON LOAD COMPLETE STATUS $status, ID $sampleId")

            if (status == 0) {
                soundId = sampleId
                streamId = soundPool.play(soundId, volume, volume, 1, -1, 1.toFloat())
            }
        }

        // Loading is asynchronous, so playback starts in the listener above, and each call loads
        // the sample again.
        soundPool.load(this, R.raw.timer, 1)
    }

    private fun stopTimerSound(timerId: Int) {
        log(
            "STOP TIMER SOUND, ID: $timerId, SOUND ID: $soundId ACTIVE TIMERS ${kitchenTimers.activeTimers}"
        )

        removeNotification(timerId)
        removeActiveAlarm(timerId)

        // The sound stops only when a sample has loaded and no other alarm is ringing; for
        // example, if two timers expire and one is stopped, one alarm remains and the sound
        // continues.
        if (soundId != 0 && activeAlarms.isEmpty()) {
            soundPool.stop(streamId)
        }

        // Shutdown here depends only on the active timers, not on activeAlarms.
        if (kitchenTimers.activeTimers.isEmpty()) {
            shutDownService()
        }
    }

    private fun removeActiveAlarm(timerId: Int) {
        val timer = kitchenTimers.getTimer(timerId)
        // Removal is by object, so a timer that getTimer no longer finds leaves the list
        // unchanged.
        activeAlarms.remove(timer)
    }

    private fun removeNotification(notificationId: Int) {
        log("REMOVE NOTIFICATION: $notificationId")
        nm.cancel(notificationId)
    }

    private fun updateTimers() {
        val nextTimer = kitchenTimers.nextTimer()
        log("UPDATE TIMERS, NEXT TIMER $nextTimer")

        // Returning early leaves any notification already posted in place until shutdown cancels
        // it.
        if (kitchenTimers.activeTimers.isEmpty() || nextTimer == null) return

        val timerView = createCollapsedNotificationView(nextTimer)
        val listView = createTimerListView(kitchenTimers.activeTimers)
        // An empty layout serves as the heads-up view, and the low priority with silent mode keeps
        // the once-a-second refresh from alerting.
        val empty = RemoteViews(packageName, R.layout.empty_view)

        val notification =
            NotificationCompat.Builder(this, TIMER_CHANNEL_ID).apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(resources.getString(R.string.timer))
                setPriority(Notification.PRIORITY_LOW)
                setCustomHeadsUpContentView(empty)
                setSilent(true)
                setCustomContentView(timerView)
                setCustomBigContentView(listView)
            }.build()

        // Reusing one id makes each tick replace the previous notification.
        nm.notify(TIMER_NOTIFICATION_ID, notification)
    }

    private fun updateVolume() {
        // This uses the same ratio as playTimerSound; before any play, streamId is still 0.
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        soundPool.setVolume(streamId, volume, volume)
    }

    private fun shutDownService() {
        log("SHUT DOWN SERVICE CALLED")
        disposable.dispose()
        // The timer notification is cancelled, then each timer's alarm notification, whose id is
        // the timer id; stopSelf then leads to onDestroy.
        nm.cancel(TIMER_NOTIFICATION_ID)

        kitchenTimers.timers.forEach {
            removeNotification(it.id)
        }

        stopSelf()
    }

    /**
     * Creates a notification with a stop button for an expired timer
     * @param timerName The timer name
     * @param alarmId The alarm id
     */
    private fun createAlarmNotification(timerName: String, alarmId: Int) {
        log("CREATE ALARM NOTIFICATION")
        val alarmName = resources.getString(R.string.alarm_title, timerName)
        val notificationView = createActiveTimerView(alarmName, alarmId)
        // The ongoing flag keeps the alarm from being swiped away, and a repeat for the same timer
        // replaces its notification.
        val notification = NotificationCompat.Builder(this, ALARM_CHANNEL_ID).apply {
            setOngoing(true)
            setSmallIcon(R.drawable.ic_notification)
            setCustomContentView(notificationView)
            setVisibility(Notification.VISIBILITY_PUBLIC)
        }.build()
        nm.notify(alarmId, notification)
    }

    private fun createActiveTimerView(alarmName: String, alarmId: Int): RemoteViews {
        log("CREATE ACTIVE TIMER NOTIFICATION: $alarmName $alarmId")
        val notificationView = RemoteViews(packageName, R.layout.remote_timers_active)
        notificationView.setTextViewText(R.id.timerName, alarmName)

        val stopIntent = Intent(this, TimerService::class.java)
        // The stop intent returns to this service with the flag false and the same id.
        stopIntent.putExtra(PLAY_TIMER_ACTION, false)
        stopIntent.putExtra(ID_EXTRA, alarmId)

        notificationView.setOnClickPendingIntent(
            R.id.stopButton,
            PendingIntent.getService(
                this,
                alarmId,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        return notificationView
    }

    /**
     * Collapsed notification view.
     * @param nextTimer The timer who's name will be displayed in the notification.
     */
    private fun createCollapsedNotificationView(nextTimer: CookTimer?): RemoteViews {
        val notificationView = RemoteViews(packageName, R.layout.remote_timers_collapsed)

        // A null timer yields empty name and time text.
        val timerName =
            if (nextTimer != null) kitchenTimers.getNameForTimer(nextTimer.id) else ""
        val timerTime =
            if (nextTimer != null) kitchenTimers.remainingTime(nextTimer.id) else ""

        val pendingIntent = PendingIntent.getActivity(
            this,
            EXPAND_NOTIFICATION,
            Intent(this, PelnoLioConnectActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        notificationView.setTextViewText(R.id.timerName, timerName)
        notificationView.setTextViewText(R.id.timerTime, timerTime)
        notificationView.setOnClickPendingIntent(R.id.timerNotificationLayout, pendingIntent)

        return notificationView
    }

    /**
     * Expanded list view to show the first 3 timers with their remaining time and the timer count.
     * @param timers The list of active timers
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun createTimerListView(timers: List<CookTimer>): RemoteViews {
        val notificationView = RemoteViews(packageName, R.layout.remote_timers_expanded)
        // With 5 timers, the first 3 are listed, the count shows 5 and etc is visible; with 2
        // timers, both are listed and etc is hidden; with exactly 3, etc is still visible.
        val listItems = if (timers.size >= 3) {
            timers.subList(0, 3)
        } else {
            timers
        }

        val timerCount = resources.getString(R.string.timers_count, timers.size)
        notificationView.setTextViewText(R.id.timerCount, timerCount)

        // The items are copied with toList before they are iterated.
        listItems.toList().forEach { timer ->
            val remoteView = RemoteViews(packageName, R.layout.remote_timer_item)
            val name = kitchenTimers.getNameForTimer(timer.id)
            val time = kitchenTimers.remainingTime(timer.id)
            val timerText = "$name: $time"
            remoteView.setTextViewText(R.id.timerItemText, timerText)
            notificationView.addView(R.id.timerList, remoteView)
        }

        notificationView.setViewVisibility(
            R.id.etc,
            if (timers.size < 3) View.GONE else View.VISIBLE
        )

        return notificationView
    }
}
