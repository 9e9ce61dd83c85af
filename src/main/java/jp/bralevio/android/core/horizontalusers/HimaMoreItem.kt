package jp.bralevio.android.core.horizontalusers

/** The "see more" cell at the end of the hima carousel; its tap opens the hima users' screen. */
class HimaMoreItem
