/*
 * Lets a list view receive header items and footprints to show together.
 */
package jp.bralevio.android.core.footprint.presenter

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.Footprint

interface FootprintListView : BaseListView {

  fun showFootprints(headerItems: List<Any>, items: List<Footprint>)
}
