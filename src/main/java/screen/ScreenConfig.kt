package screen

import viewstate.CommonState

/** A screen's first common state (its title) as the view models hand it to BaseViewModel. */
typealias ScreenConfig = CommonState
