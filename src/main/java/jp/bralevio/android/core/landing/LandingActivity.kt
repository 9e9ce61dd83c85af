/*
 * Shows a landing screen whose image, title and optional underlined link come from Args read off
 * the launching intent. onCreate sets the content view and title, then initView binds the image
 * and link. Tapping the link runs goToPage, which for the gift page navigates only after the login
 * check passes.
 */
package jp.bralevio.android.core.landing

import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible

import jp.bralevio.android.core.base.BaseActivity
import ui.LoginChecker
import jp.bralevio.android.core.databinding.CoreActivityLandingBinding
import jp.bralevio.common.view.setOnSingleClickListener
import jp.bralevio.common.view.unsafeLazy

import kotlinx.parcelize.Parcelize

import tracking.LoginCheckKey as LoginSource

import app.logging.getArgs as readArgs

import org.koin.android.ext.android.inject

class LandingActivity : BaseActivity() {

    @Parcelize
    class Args(
        @DrawableRes val imageRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val hyperlinkRes: Int?,
        val page: LandingPage?,
    ) : Parcelable

    enum class LandingPage {
        GIFT_LANDING,
    }

    /**
     * Read from the launching intent on first access, which is the title lookup in onCreate.
     */
    private val args: Args by unsafeLazy { intent.readArgs<Args>() }

    private val binding by unsafeLazy { CoreActivityLandingBinding.inflate(layoutInflater) }
    private val loginChecker: LoginChecker by inject()

    // Opens the page linked from the hyperlink, once the user is logged in
    private fun goToPage() {
        // A null page makes a link tap do nothing.
        when (args.page) {
            LandingPage.GIFT_LANDING -> {
                if (loginChecker.check(LoginSource.GIFT_LANDING_GO_MY_COIN)) {
                    giftNavigator.goToMyCoin()
                }
            }
            else -> { }
        }
    }

    private fun initView() {
        with(binding) {
            imageLanding.setImageResource(args.imageRes)

            // With no hyperlinkRes the link stays hidden and gets no click listener.
            textHyperlink.isVisible = args.hyperlinkRes != null
            args.hyperlinkRes?.let { link ->
                textHyperlink.text = textHyperlink.resources.getString(link)
                textHyperlink.paint.isUnderlineText = true
                textHyperlink.setOnSingleClickListener {
                    goToPage()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated here, on its first access.
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = resources.getString(args.titleRes)

        initView()
    }
}
