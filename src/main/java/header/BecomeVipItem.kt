package header

/** The "become VIP" header over a list; [onAction] runs when its button is tapped. */
class BecomeVipItem(val onAction: () -> Unit)

/** The list header as the view models build it. */
typealias HeaderItem = BecomeVipItem
