/*
 * Shows a Compose screen for choosing a call category, for a video call or a voice call. The
 * choice comes from the `isVideo` flag in the fragment's parcelable arguments. That flag and the
 * injected `CallViewConfig` are passed as parameters to the `CallCategoryViewModel`. The screen
 * receives both the view model and the flag.
 */
package jp.bralevio.android.core.call.callcategory

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.compose.ui.platform.ComposeView

import callui.CallCategoryScreen

import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig

import app.logging.getArgs

import jp.bralevio.android.core.base.BaseFragment

import kotlinx.parcelize.Parcelize

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import theme.AppTheme

class CallCategoryFragment : BaseFragment() {

    @Parcelize
    class Args(
        val isVideo: Boolean
    ) : Parcelable

    /**
     * Parsed once, on first access. It is null when the fragment has no arguments, and then the
     * view model gets null for `isVideo`.
     */
    val args: Args? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getArgs<Args>() }
    private val callViewConfig: CallViewConfig by inject()
    override val vm: CallCategoryViewModel by viewModel { parametersOf(args?.isVideo, callViewConfig) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Makes the window resize when the soft keyboard opens, so the keyboard doesn't cover the
        // screen's content.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return ComposeView(requireContext()).apply {
            // Content is set only when args exist. Without args, the returned `ComposeView` stays
            // empty.
            args?.run { setContent { AppTheme(null, false, false, false) { CallCategoryScreen(vm, isVideo) } } }
        }
    }
}
