// Stand-in for androidx.paging 3 (paging-common is not served on Maven Central): each collection of flow makes a new
// source, loads the first page (initialLoadSize) from initialKey, then the next pages (pageSize) by nextKey until a
// page has no nextKey, comes back empty, or fails; after each load it emits PagingData with all items so far. There is
// no list on screen to ask for more, so the pages are loaded one after another.
package androidx.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Pager<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>,
) {
    val flow: Flow<PagingData<Value>> = flow {
        val source = pagingSourceFactory()
        val items = mutableListOf<Value>()
        var params: PagingSource.LoadParams<Key> = PagingSource.LoadParams.Refresh(initialKey, config.initialLoadSize)
        while (true) {
            when (val result = source.load(params)) {
                is PagingSource.LoadResult.Error -> {
                    emit(PagingData(items.toList(), result.throwable))
                    return@flow
                }
                is PagingSource.LoadResult.Page -> {
                    items += result.data
                    emit(PagingData(items.toList(), null))
                    val next = result.nextKey ?: return@flow
                    check(next != params.key) {
                        "The same value, $next, was passed as the nextKey in two sequential Pages loaded from a PagingSource."
                    }
                    if (result.data.isEmpty()) return@flow
                    params = PagingSource.LoadParams.Append(next, config.pageSize)
                }
            }
        }
    }
}
