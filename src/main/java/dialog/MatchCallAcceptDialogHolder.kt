package dialog

import android.content.Context
import feature.FeatureConfig
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.matchcall.AcceptCallDialog
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The match call's accept dialog as the view-model generation's screen holds it: the found
 * partner with accept and decline, over the other generation's [AcceptCallDialog], which declines
 * by itself after ten seconds.
 */
class MatchCallAcceptDialogHolder(
    context: Context,
    viewConfig: ActionSheetStyle,
    @Suppress("UNUSED_PARAMETER") featureConfig: FeatureConfig,
    imageLoader: ImageLoader,
    opponentUser: User,
    onAccept: () -> Unit,
    onCancel: () -> Unit,
) : KoinComponent {
    private val dialog = AcceptCallDialog(context, viewConfig, get<FeatureFlags>(), imageLoader, opponentUser, 10L, onAccept, onCancel)

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
