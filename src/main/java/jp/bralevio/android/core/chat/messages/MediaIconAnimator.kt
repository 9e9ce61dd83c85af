package jp.bralevio.android.core.chat.messages

import jp.bralevio.android.core.chat.ShakeAnimator

/** The shake of a joinable call's icon, as the presenter generation's call rows run it. */
typealias MediaIconAnimator = ShakeAnimator
