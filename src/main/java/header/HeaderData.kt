package header

import viewstate.CommonState

/** A screen's header (its title) as the view models hand it to BaseViewModel: its first common state. */
typealias HeaderData = CommonState
