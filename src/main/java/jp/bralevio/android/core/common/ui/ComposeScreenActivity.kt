/*
 * Hosts a Compose screen chosen by a Destination read from the launching intent's arguments. The
 * vm getter maps that destination to its view model. onCreate reads the view model once, routes
 * system back presses to its onBackClick, and renders the matching screen inside AppTheme.
 */
package jp.bralevio.android.core.common.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import app.logging.getArgs as getIntentArgs
import theme.AppTheme
import devtools.FeatureToggleScreen
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.dev.FeatureToggleViewModel
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class ComposeScreenActivity : BaseActivity() {

    @Parcelize
    sealed class Destination : Parcelable {
        object FeatureToggleScreen : Destination()
    }

    /**
     * The getter runs on every access and builds the view model again each time, which is why
     * onCreate copies it into a local once. Only FeatureToggleScreen is mapped, and any other
     * destination throws.
     */
    override val vm: BaseViewModel<*>
        get() = when (intent.getIntentArgs<Destination>()) {
            // resolves the view model from the activity's view model store and DI scope
            is Destination.FeatureToggleScreen -> getViewModel<FeatureToggleViewModel>()
            else -> error("Can't create view model")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same instance must drive both the back handler and the screen, so it is read once
        // here.
        val model = vm
        setContent {
            BackHandler(enabled = true, onBack = model::onBackClick)
            AppTheme(null, false, false, false) {
                when (model) {
                    is FeatureToggleViewModel -> FeatureToggleScreen(model)
                }
            }
        }
    }
}
