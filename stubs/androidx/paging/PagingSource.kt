// Stand-in for androidx.paging 3 (paging-common is not served on Maven Central): a source of pages, each loaded by key.
package androidx.paging

abstract class PagingSource<Key : Any, Value : Any> {

    sealed class LoadParams<Key : Any>(val loadSize: Int) {
        abstract val key: Key?

        /** The first load, from the initial key. */
        class Refresh<Key : Any>(override val key: Key?, loadSize: Int) : LoadParams<Key>(loadSize)

        /** A load after the last page, from its nextKey. */
        class Append<Key : Any>(override val key: Key, loadSize: Int) : LoadParams<Key>(loadSize)
    }

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(
            val data: List<Value>,
            val prevKey: Key?,
            val nextKey: Key?,
        ) : LoadResult<Key, Value>()

        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?
}
