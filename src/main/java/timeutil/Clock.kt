package timeutil

import app.util.date.DateHelper

object Clock {
    /** The time now in seconds, the unit of the messages' createdAt. */
    fun now(): Long = DateHelper.currentTimeSeconds()
}
