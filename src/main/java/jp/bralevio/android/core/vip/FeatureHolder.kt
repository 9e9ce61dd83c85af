package jp.bralevio.android.core.vip

import android.view.LayoutInflater
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.databinding.CoreItemVipFeatureBinding
import jp.bralevio.common.view.BindingItem
import org.koin.android.ext.android.get
import ui.DialogManager

/** The older VIP screen's name of a [VipFeature]. */
typealias FeatureItem = VipFeature

/** A feature of the older VIP screen's grid: its picture and text. */
class FeatureHolder : BindingItem<VipFeature>() {

    private val views by lazy(LazyThreadSafetyMode.NONE) { CoreItemVipFeatureBinding.inflate(LayoutInflater.from(context())) }

    override fun createBinding() = views

    override fun matches(item: Any) = item is VipFeature

    override fun bind(item: VipFeature) {
        views.textFeature.setText(item.textRes)
        views.imageFeature.setImageResource(item.imageRes)
    }
}

/** What the older VIP screen reads of its activity: the app's settings, dialogs and screens. */
internal val BaseActivity.appConfig: AppConfig get() = get()
internal val BaseActivity.dialog: DialogManager get() = get()
internal val BaseActivity.navigator: AppNavigator get() = appSettings
