/*
 * Name list provider that always returns one shared empty list.
 */
package jp.bralevio.android.core.profile

object EmptyNameList : NameListProvider {
    private val emptyNames : List<String> = listOf()

    override fun getNames() = emptyNames
}
