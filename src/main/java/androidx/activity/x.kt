package androidx.activity

/** A callback that runs [block]; [flags] is the caller's mark and changes nothing. */
class x(private val block: () -> Unit, private val flags: Int) : () -> Unit {
    override fun invoke() = block()
}
