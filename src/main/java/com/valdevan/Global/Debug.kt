/*
 * Wraps android.util.Log with per-level helpers that log only while DEBUG is set, replace an empty
 * tag with a fixed placeholder, and route the message through a splitter. The splitter emits one
 * entry per line and cuts any line longer than MAX_LOG_LENGTH, because the system log truncates
 * very long entries. Each level passes a LogCB that forwards each piece to its own Log method.
 */
package com.valdevan.Global

import android.text.TextUtils
import android.util.Log

object Debug {

    /**
     * Upper bound on characters per emitted entry, so a 9000-character line goes out as 4000, 4000
     * and 1000.
     */
    private var MAX_LOG_LENGTH = 4000


    var DEBUG = true
        private set

    fun e(tag: String, msg: String?) {
        if (DEBUG) {
            val tg = if (TextUtils.isEmpty(tag)) "unknown" else tag

            log(msg, object : LogCB {
                override fun log(message: String) {
                    Log.e(tg, message)
                }
            })
        }
    }

    fun i(tag: String, msg: String) {
        if (DEBUG) {
            val tg = if (TextUtils.isEmpty(tag)) "unknown" else tag

            log(msg, object : LogCB {
                override fun log(message: String) {
                    Log.i(tg, message)
                }
            })
        }
    }

    fun w(tag: String, msg: String) {
        if (DEBUG) {
            val tg = if (TextUtils.isEmpty(tag)) "unknown" else tag

            log(msg, object : LogCB {
                override fun log(message: String) {
                    Log.w(tg, message)
                }
            })
        }
    }

    fun d(tag: String, msg: String) {
        if (DEBUG) {
            val tg = if (TextUtils.isEmpty(tag)) "unknown" else tag

            log(msg, object : LogCB {
                override fun log(message: String) {
                    Log.d(tg, message)
                }
            })
        }
    }

    fun v(tag: String, msg: String) {
        if (DEBUG) {
            val tg = if (TextUtils.isEmpty(tag)) "unknown" else tag

            log(msg, object : LogCB {
                override fun log(message: String) {
                    Log.v(tg, message)
                }
            })
        }
    }

    /**
     * Passes the message to the callback line by line, splitting lines
     * longer than MAX_LOG_LENGTH into several parts.
     */
    private fun log(message: String?, callback: LogCB) {
        // A null message still produces one entry, the text null, while an empty string produces
        // none.
        if (null == message) {
            callback.log("null")
            return
        }

        var i = 0
        val msgLength = message.length

        while (i < msgLength) {
            var newLineIndex = message.indexOf('\n', i)
            // With no further newline, the rest of the string counts as one line.
            newLineIndex = if (newLineIndex == -1) msgLength else newLineIndex

            do {
                val end = Math.min(newLineIndex, i + MAX_LOG_LENGTH)

                val part = message.substring(i, end)
                callback.log(part)

                i = end
            } while (i < newLineIndex)

            // Steps past the newline itself, so "ab\n\ncd" yields "ab", an empty entry, then "cd".
            i++
        }
    }

    /**
     * Logs the message followed by the stack trace of the throwable, if any.
     */
    private fun log(message: String?, throwable: Throwable?, callback: LogCB) {
        if (throwable == null) {
            Debug.log(message, callback)
            return
        }

        if (null != message) {
            // Putting the stack trace after a newline makes the splitter log it starting in its
            // own entry.
            Debug.log(message + '\n'.toString() + Log.getStackTraceString(throwable), callback)
        } else {
            Debug.log(Log.getStackTraceString(throwable), callback)
        }
    }


    private interface LogCB {
        fun log(message: String)
    }


}
