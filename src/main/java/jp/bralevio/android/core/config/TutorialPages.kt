/*
 * Orders the tutorial pages: talk now, then chat anytime, and then call easy only when
 * showPromotion is set.
 */
package jp.bralevio.android.core.config

import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.model.TutorialPage

/**
 * チュートリアル画面で表示するページの並び順を管理するクラス。
 * フィーチャーフラグに応じて表示ページを増減させる。
 */
class TutorialPages(
    private val featureConfig: FeatureFlags,
    pageTalkNow: TutorialPage,
    pageChatAnytime: TutorialPage,
    pageCallEasy: TutorialPage,
) {
    /**
     * Built once at construction, so later flag changes do not alter the list. When showPromotion
     * is false, takeIf yields null, listOfNotNull drops it and two pages remain.
     */
    val pages: List<TutorialPage> = listOfNotNull(
        pageTalkNow,
        pageChatAnytime,
        pageCallEasy.takeIf { featureConfig.showPromotion },
    )
}
