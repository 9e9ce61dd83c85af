/*
 * Abstract factory for one kind of timeline cell: a subclass names its PromoBanner viewType and
 * builds an ItemBinding for TimelineItem.
 */
package jp.bralevio.android.core.config

import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.base.PostActions
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.timeline.TimelineItem
import jp.bralevio.android.core.timeline.banner.PromoBanner
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding

/**
 * タイムライン画面の各セルを生成・スタイリングする抽象ファクトリ。
 */
abstract class TimelineAdapterFactory {
    /**
     * The banner kind that this factory's cells belong to.
     */
    abstract val viewType: PromoBanner

    /**
     * Receives every dependency a cell may need; the base class stores none of them, so each
     * implementation keeps what it uses.
     */
    abstract fun createViewHolder(
        style: ActionSheetStyle,
        imageLoader: ImageLoader,
        feature: FeatureFlags,
        postActions: PostActions,
        postActionPresenter: PostActionPresenter,
        appConfig: AppConfig,
    ): ItemBinding<TimelineItem>

}
