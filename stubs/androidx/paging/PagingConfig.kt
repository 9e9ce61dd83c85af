// Stand-in for androidx.paging 3 (paging-common is not served on Maven Central): page sizes of a Pager.
package androidx.paging

class PagingConfig(
    @JvmField val pageSize: Int,
    @JvmField val initialLoadSize: Int = pageSize * 3,
) {
    init {
        require(pageSize > 0) { "Page size must be > 0" }
    }
}
