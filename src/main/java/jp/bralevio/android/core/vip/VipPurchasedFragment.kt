/*
 * Shows the screen that follows a VIP purchase. The base class inflates the layout through the
 * binding lambda. The activity title is set here, and the congratulation image and the continue
 * button's text color come from the VipViewConfig injected by Koin. Tapping the continue text
 * calls closeScreen.
 */
package jp.bralevio.android.core.vip

import android.os.Bundle
import android.view.View

import config.VipViewConfig

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreActivityVipPurchasedBinding
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.resolveColor

import org.koin.android.ext.android.inject

class VipPurchasedFragment : BaseFragment() {

    private val viewConfig: VipViewConfig by inject()

    override val binding: CoreActivityVipPurchasedBinding by binding { inflater, container ->
        CoreActivityVipPurchasedBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.core_vip_title_vip_upgrade)

        // The image is chosen by the injected config, not fixed in the layout.
        binding.imageCongrats.setImageResource(viewConfig.vipPurchasedCongratsImage)

        binding.textContinue.run {
            setTextColor(resolveColor(viewConfig.colorButtonText, this))
            onClick { closeScreen() }
        }
    }

}
