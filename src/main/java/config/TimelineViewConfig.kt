package config

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import jp.bralevio.android.core.config.TimelineAdapterFactory

/**
 * How the app dresses the view-model generation's timelines: the titles of the all and following
 * tabs, the tab screen's toolbar and the promote-posting banner row (the one the app's
 * [TimelineAdapterFactory] serves to the presenter timelines).
 */
class TimelineViewConfig(
    private val adapterFactory: TimelineAdapterFactory,
    @StringRes val allTimelineTitle: Int?,
    @StringRes val followingTimelineTitle: Int?,
) {
    fun getPromotedPostingFeatureBanner(): Any? = adapterFactory.viewType

    /** The main screen has its own bar, so the tab screen's toolbar is hidden. */
    fun setupToolbar(toolbar: Toolbar) {
        toolbar.visibility = View.GONE
    }
}
