// Stand-in for androidx.paging 3 (paging-common is not served on Maven Central): a snapshot of the items a Pager has
// loaded so far, and the error that stopped it, if any.
package androidx.paging

class PagingData<T : Any> internal constructor(
    internal val items: List<T>,
    internal val error: Throwable?,
) {
    companion object {
        @JvmStatic
        fun <T : Any> empty(): PagingData<T> = PagingData(emptyList(), null)
    }
}
