/*
 * Renders the birthday list through Compose inside a ComposeView, passing the fragment's view
 * model and an injected bottom sheet config to BirthdayListContent.
 */
package jp.bralevio.android.core.birthday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import birthdaylist.BirthdayListContent

import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig

import jp.bralevio.android.core.base.BaseFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.AppTheme

class BirthdayListFragment : BaseFragment() {
    override val vm: BirthdayListViewModel by viewModel()
    private val viewConfig: BottomSheetViewConfig by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A ComposeView is returned in place of an inflated layout, so this fragment has no XML
        // view binding.
        return ComposeView(requireContext()).apply {
            setContent {
                // The theme is applied with a null first argument and three false flags, as
                // written here.
                AppTheme(null, false, false, false) {
                    BirthdayListContent(vm, viewConfig)
                }
            }
        }
    }
}
