/*
 * Callbacks the activity list view receives: loaded activities, and a request to open ID card
 * check.
 */
package jp.bralevio.android.core.activities

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.Activity

interface ActivityContract : BaseListView {

  fun showActivities(activities: List<Activity>)

  fun showIdCardCheck()

}
