/*
 * Keeps the editable state of a filter form, shows it in the view, and saves it back when the form
 * is applied. Each field starts from a stored value in CorePreferences. The view's setters change
 * only these in-memory fields. clearFilters pushes every field to the view. applyFilters writes
 * the fields to preferences, counts a reward trigger, posts ProfileUpdatedEvent and dismisses the
 * view. The current user's vip flag decides who may toggle notifyEnabled, and hidden decides which
 * form fields updateFieldVisibility enables.
 */
package jp.bralevio.android.core.profile.edit

import de.greenrobot.event.EventBus
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.RewardTrigger
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.profile.NameListProvider
import jp.bralevio.android.core.user.UserRepository

class ProfileEditPresenter(
    private val view: SearchFilterView,
    private val adsManager: AdsManager,
    private val userInteractor: UserRepository,
    private val prefectureSource: NameListProvider,
    private val corePreferences: CorePreferences,
    private val featureConfig: FeatureFlags
) : SearchFilterPresenter {
    private var nickname = corePreferences.lastSearchConditionsNickname
    private var biography = corePreferences.lastSearchConditionsBiography
    private var gender = corePreferences.lastSearchConditionsGender
    private var startAge = corePreferences.lastSearchConditionsFromAge
    private var endAge = corePreferences.lastSearchConditionsToAge
    private var prefecture = corePreferences.lastSearchConditionsPlace
    private var notifyEnabled = corePreferences.lastSearchConditionsNoRecentPenalty
    /**
     * The picker lists this label first, and removeSelected turns it back into an empty string
     * before it is stored.
     */
    private val notSetText: String = view.getString(StringResources.core_profile_do_not_set)
    /**
     * Starts true only when the stored flag and showFeedback are both true.
     */
    private var hidden =
        corePreferences.lastSearchConditionsRecommendEnabled && featureConfig.showFeedback

    /**
     * Choosing the not-set label stores "", and any other name is kept as it is.
     */
    private fun removeSelected(it: String) = if (it == notSetText) "" else it

    /**
     * The current user is looked up again on every read, so a change in vip status shows up at the
     * next check.
     */
    private val isVip
        get() = userInteractor.requireCurrentUser.vip

    /**
     * When hidden is true, every flag except recommendEnabled is false. gender also needs
     * showBadge, and loading also needs at least one name from prefectureSource.
     */
    private fun updateFieldVisibility() {
        view.setFilterFlags(
            onlineOnly = !hidden,
            vipOnly = !hidden,
            ageRange = !hidden,
            place = !hidden,
            keyword = !hidden,
            gender = featureConfig.showBadge && !hidden,
            loading = prefectureSource.getNames().isNotEmpty() && !hidden,
            recommendEnabled = featureConfig.showFeedback
        )
    }

    /**
     * For a non-VIP user this blanks nickname, biography and notifyEnabled in memory only.
     * Preferences keep their old values until applyFilters runs.
     */
    override fun clearFilters() {
        if (!isVip) {
            nickname = ""
            biography = ""
            notifyEnabled = false
        }
        view.setVipOnly(hidden)
        view.setPlaceText(nickname)
        view.setKeywordText(biography)
        view.setGenderOption(gender)
        view.setPlaceName(prefecture)
        view.setLoading(notifyEnabled)
        view.setAgeRangeText(startAge, endAge)
        view.setAgeRange(startAge, endAge)
        updateFieldVisibility()
    }

    /**
     * Every field is written before the event is posted, so anything that reacts to
     * ProfileUpdatedEvent reads the new values.
     */
    override fun applyFilters() {
        corePreferences.lastSearchConditionsNickname = nickname
        corePreferences.lastSearchConditionsBiography = biography
        corePreferences.lastSearchConditionsGender = gender
        corePreferences.lastSearchConditionsFromAge = startAge
        corePreferences.lastSearchConditionsToAge = endAge
        // A place picked as the not-set label is saved as "".
        corePreferences.lastSearchConditionsPlace = removeSelected(prefecture)
        corePreferences.lastSearchConditionsNoRecentPenalty = notifyEnabled

        corePreferences.lastSearchConditionsRecommendEnabled = hidden
        // Each apply adds one to the USER_SEARCH reward count.
        adsManager.incrementRewardCount(RewardTrigger.USER_SEARCH)
        EventBus.getDefault().post(ProfileUpdatedEvent())
        view.dismiss()
    }

    override fun setAgeRange(startAge: Int, endAge: Int) {
        this.startAge = startAge
        this.endAge = endAge
        view.setAgeRangeText(startAge, endAge)
        view.setAgeRange(startAge, endAge)
    }

    /**
     * A VIP user flips notifyEnabled and the view shows the new value through setLoading. Anyone
     * else sees the promote dialog and the state does not change.
     */
    override fun showGenderPicker() {
        if (isVip) {
            notifyEnabled = !notifyEnabled
            view.setLoading(notifyEnabled)
        } else {
            view.errorHandler.showVipPromoteDialog()
        }
    }

    /**
     * With names [A, B] the items are [notSetText, A, B], and tapping one stores its own text in
     * prefecture.
     */
    override fun showPlacePicker() {
        val options = (listOf(notSetText) + prefectureSource.getNames()).map {
            TextItem(
                text = it, onClick = {
                    prefecture = it
                    view.setPlaceName(prefecture)
                }
            )
        }
        view.errorHandler.showDialogFromResources(titleRes = 0, items = options)
    }

    override fun setPlace(nickname: String) {
        this.nickname = nickname
    }

    /**
     * Flips hidden and recomputes which fields are enabled. The new value is saved only by
     * applyFilters.
     */
    override fun resetAgeRange() {
        hidden = !hidden
        view.setVipOnly(hidden)
        updateFieldVisibility()
    }

    override fun toggleVipOnly() {
        view.errorHandler.showVipPromoteDialog()
    }

    override fun toggleOnlineOnly() {
        view.errorHandler.showVipPromoteDialog()
    }

    override fun setKeyword(biography: String) {
        this.biography = biography
    }

    override fun setGender(gender: Gender) {
        this.gender = gender
    }

    /**
     * Passes true when the current user is not VIP.
     */
    override fun onResume() {
        view.setOnlineOnly(!isVip)
    }
}
