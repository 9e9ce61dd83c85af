/*
 * Hosts a single fragment, chosen by the class name carried in the intent arguments. The arguments
 * are read lazily from the intent. createFragment maps that name to a new instance and hands the
 * optional extra to it. onCreate reuses a fragment already registered under the fixed tag, or
 * creates and adds one. It then keeps the fragment so activity results can be forwarded to it.
 */
package jp.bralevio.android.core.common

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Window
import app.logging.ArgsBundler
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.birthday.BirthdayListFragment
import jp.bralevio.android.core.notification.NotificationsFragment
import jp.bralevio.android.core.call.AccessSettingsFragment
import jp.bralevio.android.core.call.AudioSettingsFragment
import jp.bralevio.android.core.call.bgm.BgmSettingsFragment
import jp.bralevio.android.core.call.callcategory.CallCategoryFragment
import jp.bralevio.android.core.call.invite.CallInviteFragment
import jp.bralevio.android.core.call.ratingcall.RatingCallFragment
import jp.bralevio.android.core.chat.privacy.ChatSettingsFragment
import jp.bralevio.android.core.follow.FollowUsersFragment
import jp.bralevio.android.core.himausers.HimaUsersFragment
import jp.bralevio.android.core.postliker.PostLikersFragment
import jp.bralevio.android.core.profile.ProfileFragment
import jp.bralevio.android.core.profile.edit.SearchConditionSettingsFragment
import jp.bralevio.android.core.settings.SettingsFragment
import jp.bralevio.android.core.appinfo.AppInfoFragment
import jp.bralevio.android.core.settings.notification.NotificationSettingFragment
import jp.bralevio.android.core.newsetting.privacy.PrivacySettingsFragment
import jp.bralevio.android.core.newsetting.pushnotification.PushNotificationSettingsFragment
import jp.bralevio.android.core.others.OthersSettingsFragment
import jp.bralevio.android.core.setting.privacy.PrivacySettingFragment
import jp.bralevio.android.core.transaction.TransactionFragment
import jp.bralevio.android.core.tutorial.TutorialFragment
import jp.bralevio.android.core.timeline.CallTimelineTabFragment
import jp.bralevio.android.core.setting.block.BlockedUsersFragment
import jp.bralevio.android.core.post.ShowSelectedImagesFragment
import jp.bralevio.android.utils.view.unsafeLazy
import kotlinx.android.parcel.Parcelize

class SingleFragmentActivity : BaseActivity() {
    /**
     * First read in onCreate before super.onCreate, to decide the window feature.
     */
    private val args by unsafeLazy { ArgsBundler.fromIntent<Args>(intent) }
    /**
     * Set only at the end of onCreate; onActivityResult relies on that having happened.
     */
    private lateinit var fragment: BaseFragment

    private fun createFragment(): BaseFragment {
        // Matching is on fully qualified class names, so classes with equal simple names in
        // different packages stay distinct.
        val fragment = when (args.fragmentTag) {
            FollowUsersFragment::class.java.name -> FollowUsersFragment()
            HimaUsersFragment::class.java.name -> HimaUsersFragment()
            SettingsFragment::class.java.name -> SettingsFragment()
            NotificationSettingFragment::class.java.name -> NotificationSettingFragment()
            PushNotificationSettingsFragment::class.java.name -> PushNotificationSettingsFragment()
            PrivacySettingsFragment::class.java.name -> PrivacySettingsFragment()
            AppInfoFragment::class.java.name -> AppInfoFragment()
            PrivacySettingFragment::class.java.name -> PrivacySettingFragment()
            OthersSettingsFragment::class.java.name -> OthersSettingsFragment()
            // Spelled out in full because another AppInfo fragment is imported under a similar
            // simple name from a different package.
            jp.bralevio.android.core.newsetting.appinfo.AppInfoSettingsFragment::class.java.name ->
                jp.bralevio.android.core.newsetting.appinfo.AppInfoSettingsFragment()
            jp.bralevio.android.core.newsetting.other.OtherSettingsFragment::class.java.name ->
                jp.bralevio.android.core.newsetting.other.OtherSettingsFragment()
            PostLikersFragment::class.java.name -> PostLikersFragment()
            TransactionFragment::class.java.name -> TransactionFragment()
            SearchConditionSettingsFragment::class.java.name -> SearchConditionSettingsFragment()
            ProfileFragment::class.java.name -> ProfileFragment()
            BirthdayListFragment::class.java.name -> BirthdayListFragment()
            NotificationsFragment::class.java.name -> NotificationsFragment()
            ChatSettingsFragment::class.java.name -> ChatSettingsFragment()
            TutorialFragment::class.java.name -> TutorialFragment()
            RatingCallFragment::class.java.name -> RatingCallFragment()
            AccessSettingsFragment::class.java.name -> AccessSettingsFragment()
            AudioSettingsFragment::class.java.name -> AudioSettingsFragment()
            BgmSettingsFragment::class.java.name -> BgmSettingsFragment()
            CallInviteFragment::class.java.name -> CallInviteFragment()
            CallCategoryFragment::class.java.name -> CallCategoryFragment()
            CallTimelineTabFragment::class.java.name -> CallTimelineTabFragment()
            BlockedUsersFragment::class.java.name -> BlockedUsersFragment()
            ShowSelectedImagesFragment::class.java.name -> ShowSelectedImagesFragment()
            // This SearchConditionSettingsFragment is a different class from the imported
            // profile.edit one of the same simple name.
            jp.bralevio.android.core.search.conditionsettings.SearchConditionSettingsFragment::class.java.name ->
                jp.bralevio.android.core.search.conditionsettings.SearchConditionSettingsFragment()
            jp.bralevio.android.core.search.SearchFragment::class.java.name -> jp.bralevio.android.core.search.SearchFragment()
            else -> {
                // An unknown name throws from onCreate, so the activity fails to start.
                throw IllegalStateException("${args.fragmentTag} is not supported!")
            }
        }
        // When extra is null, nothing is passed to the fragment.
        args.extra?.also { ArgsBundler.fromArguments(fragment, it) }
        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on whatever its request code, after the activity's own handling.
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view exists, hence before
        // super.onCreate and setContentView.
        if (args.hasWindowFeature()) supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_container)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        // Every hosted fragment shares this tag. A fragment the manager restores after recreation
        // is found under it, so no duplicate is added.
        val tag = BaseFragment::class.java.name
        // A fragment that is not a BaseFragment counts as absent, and a new one is created.
        val f: BaseFragment = supportFragmentManager.findFragmentByTag(tag) as? BaseFragment
            ?: createFragment().also {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, it, tag)
                    .commit()
            }
        fragment = f
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    /**
     * Carried through the intent; windowFeature true requests a window without a title.
     */
    @Parcelize
    internal class Args(
        val fragmentTag: String,
        private val windowFeature: Boolean,
        val extra: Parcelable?
    ) : Parcelable {
        fun hasWindowFeature() = windowFeature
    }
}
