/*
 * Drives the profile settings screen by reacting to view events, opening picker dialogs for age
 * and place, and saving the profile. The presenter keeps no screen state of its own: every value
 * it reads, such as nickname, gender, age, place, biography and image URI, comes from the view
 * when it is needed. A save goes from onActionMenuClick through the age and ban-word checks, then
 * to createAccount or updateProfile. Each save shows a loading message, registers its subscription
 * through view.addDisposable and hides progress in doFinally. On success it tracks an analytics
 * screen name and finishes the view.
 */
package jp.bralevio.android.core.setting.profile

import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.profile.NameListProvider
import jp.bralevio.android.core.user.UserRepository

class ProfileSettingPresenter(private val view: ProfileSettingsView,
                              private val appConfig: AppConfig,
                              private val featureConfig: FeatureFlags,
                              private val postManager: PostSubmitter,
                              private val userInteractor: UserRepository,
                              private val prefectureSource: NameListProvider,
                              private val appAnalytics: AnalyticsDispatcher,
                              private val banWordChecker: BanWordChecker
) : ProfileSettingsPresenter{

    /**
     * Checks the nickname before the biography and stops at the first match, showing that field's
     * message and returning false; true means neither field matched.
     */
    private fun validateBanWords(): Boolean {
        return when {
            banWordChecker.containsBanWord(view.nickname) -> {
                view.errorHandler.showMessageResource(StringResources.core_profile_ban_word_nickname_dialog_message)
                false
            }
            banWordChecker.containsBanWord(view.biography) -> {
                view.errorHandler.showMessageResource(StringResources.core_profile_ban_word_bio_dialog_message)
                false
            }
            else -> true
        }
    }

    override fun onAgeClick() {
        // The lowest selectable age depends on the feature flag
        var min = 18
        // With the flag set the list holds the not-set label plus 13..80, which is 69 entries;
        // without it, the label plus 18..80 is 64 entries.
        if (featureConfig.showNotifications) {
            min = 13
        }
        val selectableAge = listOf(view.getString(StringResources.core_profile_do_not_set)).plus(
            (min..80).map { it.toString() }).toTypedArray()
        AlertDialog.Builder(view.requireContext()).apply {
            // The index goes straight into selectableAge, so picking index 0 passes the not-set
            // label text to setAge.
            setItems(selectableAge, { _, which ->
                view.setAge(selectableAge[which])
            })
        }.show()
    }

    override fun onImageSelected(imageUri: String) {
        view.setProfileIconUri(imageUri)
    }

    override fun onActionMenuClick() {
        val age = view.age
        when {
            // The branch order matters: when the flag is set and a nonzero age is under 18, only
            // showProgress runs, so the ban-word check and both saves are skipped; an age of 0
            // never takes this branch.
            featureConfig.showNotifications && age != 0 && userInteractor.isAgeUnder18(age) -> view.showProgress()
            // validateBanWords runs only if the first branch was not taken; on false it has
            // already shown its message.
            !validateBanWords() -> return
            view.isNewUser -> createAccount()
            else -> updateProfile()
        }
    }

    override fun onGenderChanged() {
        view.updateProfileIcon()
        view.updateSaveButton()
    }

    override fun onIconClick() {
        view.requestMediaPermissions()
    }

    override fun onBasicInfoChanged() {
        view.updateSaveButton()
    }

    override fun onBiographyChanged(text: String) {
        view.updateSaveButton()
        // String.length counts UTF-16 code units, not visible characters.
        view.showBiographyLength(text.length)
    }

    override fun onPlaceClick() {
        // The not-set label is prepended at index 0, ahead of the provider's names, the same way
        // as the age list.
        val selectablePlace = listOf(view.getString(StringResources.core_profile_do_not_set)).plus(
            prefectureSource.getNames()).toTypedArray()
        AlertDialog.Builder(view.requireContext()).apply {
            setItems(selectablePlace, { _, which ->
                view.setPlace(selectablePlace[which])
            })
        }.show()
    }

    /**
     * gender.value is passed here, and no subscribeOn is applied. doOnSuccess submits the first
     * post when showRating is set, before the subscriber tracks the screen. doFinally hides
     * progress after success, error or disposal.
     */
    fun createAccount() {
        val event = appAnalytics
        view.showMessage(view.getString(StringResources.common_loading))
        view.addDisposable(userInteractor.createUser(view.nickname, view.gender.value, view.age, view.place, view.biography, view.imageUri)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess({ if (featureConfig.showRating) postManager.submitPost(appConfig.firstPostTextJP) }).
            doFinally(Action { view.hideProgress() })
            .subscribe({
            event.trackScreen("account_create")
            view.onFinish()
        }, { err ->
            view.showError(err)
        }))
    }

    fun updateProfile() {
        val event = appAnalytics
        view.showMessage(view.getString(StringResources.common_loading))
        // The gender object itself and a trailing null are passed; subscribeOn(io) moves the
        // update off the main thread.
        view.addDisposable(userInteractor.updateUser(view.nickname, view.gender, view.age, view.place, view.biography, view.imageUri,null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { view.hideProgress() })
            .subscribe({
            event.trackScreen("account_update_profile")
            view.onFinish()
        }, { err ->
            view.showError(err)
        }))
    }


}
