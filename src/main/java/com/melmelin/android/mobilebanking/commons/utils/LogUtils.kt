package com.melmelin.android.mobilebanking.commons.utils

/**
 * Logging facade whose log calls have no effect, whatever is passed in.
 */
class LogUtils
{
    companion object {

        // Does nothing: the messages are discarded.
        fun log(tag: String, msg: String) {
        }

        fun logError(tag: String, msg: String?) {
        }
    }
}
