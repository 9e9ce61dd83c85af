/*
 * Binds one blocked user to a swipeable row that shows the avatar, nickname and status text, with
 * a slide-out action that passes the user to a callback. initialize sets up the click and slide
 * listeners once per holder, and bind fills the row for each user. Every state change and
 * close-all request from the row goes to a SlideManager that the caller shares across rows.
 */
package jp.bralevio.android.core.setting.block

import com.d.lib.slidelayout.SlideLayout
import com.d.lib.slidelayout.SlideManager
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding
import kotlinx.android.synthetic.main.core_item_blocking.*

class BlockItemHolder(
  private val slideManager: SlideManager,
  private val featureConfig: FeatureFlags,
  private val imageLoader: ImageLoader,
  private val onSlideActionClick: (User) -> Unit
) : ItemBinding<User>(layoutRes = R.layout.core_item_blocking) {

  override fun accepts(item: Any): Boolean = item is User

  override fun initialize() {
    textSlideAction.bindClick {
      slide.close()
      onSlideActionClick(it)
    }

    // Both callbacks only delegate to the shared manager, which the fragment passes to every row
    // it builds.
    slide.setOnStateChangeListener(object : SlideLayout.OnStateChangeListener {
      override fun closeAll(v: SlideLayout?): Boolean {
        slideManager.closeAll(v)
        return false
      }

      override fun onChange(v: SlideLayout?, isDrawerOpened: Boolean) {
        slideManager.onChange(v, isDrawerOpened)
      }
    })
  }

  override fun bind(item: User) {
    imageLoader.loadAvatar(item, imageAvatar)
    textNickname.text = item.nickname
    textStatus.text = item.statusText(context.resources, featureConfig)
  }
}
