package tooltip

/** A hint shown once beside a control of the call screens. */
sealed class Tooltip(val type: Type) {
    enum class Type { GIFT }

    /** Points at the gift button: gifts can be sent from the call. */
    object GiftTooltip : Tooltip(Type.GIFT)
}
