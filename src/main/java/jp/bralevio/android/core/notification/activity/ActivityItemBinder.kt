package jp.bralevio.android.core.notification.activity

import android.widget.FrameLayout
import jp.bralevio.android.core.R
import jp.bralevio.android.core.activities.ActivityAdapter
import jp.bralevio.android.core.databinding.CoreItemActivityBinding
import jp.bralevio.android.core.model.Activity
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/** The notification tabs' view settings under the name the activity rows take them. */
typealias ActivityViewConfig = viewconfig.NotificationsViewConfig

/**
 * An activity's row in the view-model generation's list: the presenter generation's row ([ActivityAdapter]: icon,
 * message, time); a day's birthdays name their users. A tap on the icon goes to [onItemIconClick], on the row to
 * [onItemClick].
 */
class ActivityItemBinder(
    imageLoader: ImageLoader,
    @Suppress("UNUSED_PARAMETER") viewConfig: ActivityViewConfig,
    onItemIconClick: (Activity) -> Unit,
    onItemClick: (Activity) -> Unit,
) : BindingItem<Activity>() {

    private val row = ActivityAdapter(imageLoader, onItemIconClick, onItemClick)

    override fun createBinding() = CoreItemActivityBinding.bind(FrameLayout(context()).let { row.initialize(it); row.getView() })

    override fun matches(item: Any) = row.accepts(item)

    override fun bind(item: Activity) {
        row.bindAny(item)
        if (item.type == "user_birth_date") (binding as CoreItemActivityBinding).textText.text =
            context().getString(R.string.core_activity_birthday, item.bdUsers.orEmpty().joinToString { it.nickname.orEmpty() })
    }
}
