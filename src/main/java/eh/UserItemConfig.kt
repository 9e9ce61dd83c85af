package eh

/** The view settings of the user cards in the swipe dialogs; the cards read none yet. */
class UserItemConfig
