package jp.bralevio.android.core.call

/**
 * # Call Session Class
 *
 * Holds the single object that currently owns the call, so that only one
 * owner can start a call at a time.
 */
class CallSession2 {
    /**
     * Volatile makes the owner visible across threads. Claim's check-then-set is synchronized.
     */
    @Volatile
    var session: Any? = null
        private set

    @Synchronized
    private fun claimSlot(value: Any): Boolean {
        val claimed = session == null
        if (claimed) session = value
        return claimed
    }

    private fun releaseSlot(value: Any): Boolean {
        // Only the current owner can release. Other callers get false and the slot keeps its
        // owner.
        val released = session == value
        if (released) session = null
        return released
    }

    public fun claim(obj: Any): Boolean =
        claimSlot(obj)

    public fun release(from: Any): Boolean =
        releaseSlot(from)
}
