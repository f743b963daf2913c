package logging

import android.content.Context
import timber.log.Timber

/**
 * The app's one logger, written on Timber. Callers name it Logger, LoggerHolder (and its
 * logger/instance/sLog handles) or CrashLogger.loggingInstance; every form lands here.
 */
object Logger {
    /**
     * These return the object itself, so Logger.logger.d(x) and Logger.d(x) are the same call.
     */
    val logger get() = this
    val instance get() = this
    val sLog get() = this

    /**
     * A null message is logged as the text "null", not skipped.
     */
    fun log(message: Any? = null) = Timber.d(message.toString())
    fun d(message: Any? = null) = log(message)
    fun debug(message: Any? = null) = log(message)
    /**
     * The discreet family logs at verbose level.
     */
    fun discreet(message: Any? = null) = Timber.v(message.toString())
    fun v(message: Any? = null) = discreet(message)
    fun trace(message: Any? = null) = discreet(message)
    fun info(message: Any? = null) = Timber.i(message.toString())
    fun i(message: Any? = null) = info(message)
    fun logInfo(message: Any? = null) = info(message)
    fun logMessage(message: Any? = null) = info(message)
    fun warn(message: Any? = null) = Timber.w(message.toString())
    fun logWarning(message: Any? = null) = warn(message)
    fun error(message: Any? = null, error: Throwable? = null) = Timber.e(error, message.toString())
    /**
     * A Throwable passed as the message goes to Timber as the error, so its stack trace is kept.
     * Anything else is logged as text alone.
     */
    fun e(message: Any? = null) = if (message is Throwable) error(message.message, message) else error(message)
    fun logError(message: Any? = null) = e(message)
    fun logFailure(message: Any? = null) = e(message)
    fun logException(error: Throwable, message: String?) = error(message ?: error.message, error)
    /**
     * Arguments are joined with ", ", so b(1, null) logs "1, null".
     */
    fun b(vararg args: Any?) = log(args.joinToString())
    fun c(vararg args: Any?) = log(args.joinToString())
    fun done() = log("done")
    /**
     * Does nothing: this object buffers nothing.
     */
    fun flush() = Unit
}

typealias LoggerHolder = Logger

/** The crash-reporting role: set up once, then hands out the logger. */
object CrashLogger {
    fun initialize(context: Context) {
        // A DebugTree is planted only when no tree exists yet, so repeat calls add no duplicate
        // lines. Until some tree is planted, Timber drops every line.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
    }

    /**
     * The function and the property both return the same Logger object.
     */
    fun loggingInstance() = Logger
    val loggingInstance get() = Logger
}

/** Logs this text as a debug line. */
fun String.log() = Logger.log(this)
