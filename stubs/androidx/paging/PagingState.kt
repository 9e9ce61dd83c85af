// Stand-in for androidx.paging 3 (paging-common is not served on Maven Central): the loaded pages, handed to
// PagingSource.getRefreshKey.
package androidx.paging

class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig,
)
