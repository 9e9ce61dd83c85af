package jp.bralevio.common.view

/** The name the call settings give [IdentifiableItemBinder]. */
typealias IdentifiableItemHolder = IdentifiableItemBinder
