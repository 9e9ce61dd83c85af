package jp.bralevio.android.core.profile

/** The place names that profiles and search conditions offer: the provider the modules bind. */
typealias PrefectureSource = NameListProvider
