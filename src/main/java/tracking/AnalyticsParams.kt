/*
 * Each parameter lives in one insertion-ordered map through property delegates, so setting a
 * property writes its value under the snake-case key and reading it returns that value or null.
 * params, build and toMap all give the same filtered map of texts.
 */
package tracking

/**
 * The parameters of one analytics event, set by name; build gives them as texts under their keys
 * in snake case, leaving out those never set.
 */
class AnalyticsParams {

    /**
     * LinkedHashMap keeps keys in the order they were first set, so the built map lists them that
     * way, and setting a key again keeps its place.
     */
    private val values = LinkedHashMap<String, Any?>()

    private fun param(key: String) = object : kotlin.properties.ReadWriteProperty<Any?, Any?> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>) = values[key]
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: Any?) {
            values[key] = value
        }
    }

    var age by param("age")
    var entryPoint by param("entry_point")
    var from by param("from")
    var fromPopup by param("from_popup")
    var fromMatching by param("from_matching")
    var gender by param("gender")
    var imageCount by param("image_count")
    var method by param("method")
    var parameter by param("parameter")
    var place by param("place")
    var postId by param("post_id")
    var productId by param("product_id")
    var rating by param("rating")
    var screen by param("screen")
    var screenName by param("screen_name")
    var targetUserId by param("target_user_id")
    var value by param("value")

    val params: Map<String, String>
        get() = build()

    /**
     * Nulls are left out here, not removed when set, so assigning null to a property hides it from
     * the output. Other values become text by toString: imageCount = 3 gives "image_count" to "3".
     */
    fun build(): Map<String, String> =
        values.filterValues { it != null }.mapValues { it.value.toString() }

    fun toMap(): Map<String, String> = build()
}
