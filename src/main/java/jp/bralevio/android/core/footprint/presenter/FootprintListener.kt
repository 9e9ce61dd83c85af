/*
 * Presenter contract adding a footprint click handler to page loading.
 */
package jp.bralevio.android.core.footprint.presenter

import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.model.Footprint

interface FootprintListener: BasePresenter {
  fun onItemClick(footprint: Footprint)
}
