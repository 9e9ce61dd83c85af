/*
 * Keeps a working copy of the search filters, read from CorePreferences when the screen opens, and
 * lets the screen edit it. Nothing is written back until onSearchClick. init() must run first: it
 * clears the VIP-only filters for non-VIP users, loads the interests when the feature toggle is
 * on, pushes the first state and sends the visibility event. Edit handlers change the private
 * fields, and some also update the state. onSearchClick saves every field to preferences, tracks
 * the search, records an ad action, notifies subscribers of searchConditionUpdated and closes the
 * screen.
 */
package jp.bralevio.android.core.search.conditionsettings

import alert.AlertItem
import ui.DialogButton
import androidx.lifecycle.viewModelScope
import ui.DialogManager
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.InterestInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.Interest
import jp.bralevio.android.core.profile.PrefectureSource
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import resource.StringSource
import toggle.isEnabled
import tracking.Analytics
import tracking.AnalyticsEvent
import jp.bralevio.common.viewmodel.Event
import ui.TitleBar

class SearchConditionSettingsViewModel(
    stringSource: StringSource,
    private val adsManager: AdsManager,
    private val userInteractor: UserInteractor,
    private val interestInteractor: InterestInteractor,
    private val prefectureSource: PrefectureSource,
    private val corePreferences: CorePreferences,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val analytics: Analytics,
    private val navigator: Navigator,
    private val dialog: DialogManager,
) : BaseViewModel<SearchConditionSettingsViewModel.State>(
    SearchConditionSettingsViewModel.State(),
    TitleBar(stringSource.getString(R.string.label_search_conditions_settings))
) {

    /**
     * These fields are the working copy; leaving the screen without onSearchClick drops every
     * edit.
     */
    private var nickname = corePreferences.nickname
    private var biography = corePreferences.biography
    private var gender = corePreferences.gender
    private var fromAge = corePreferences.ageFrom
    private var toAge = corePreferences.ageTo
    private var place = corePreferences.place
    private var noRecentPenalty = corePreferences.recentlyPenalty
    private var recentlyCreated = corePreferences.recentlyCreated
    private var selectedInterests: MutableList<Long> = corePreferences.interests.toMutableList()

    /**
     * The label for the "do not set" place option, which filterNotSet later compares against.
     */
    private val stringDoNotSet = stringSource.getString(R.string.label_do_not_set)

    fun init(): Job = viewModelScope.launch {
        // Only the working copy is blanked here; the stored values stay until onSearchClick saves
        // these blanks over them.
        if (!isVip) {
            nickname = ""
            biography = ""
            noRecentPenalty = false
            recentlyCreated = false
        }

        // With the toggle off the list is empty, so onInterestClick has nothing to mark.
        val interests = if (!isUserInterestsEnabled()) {
            mutableListOf<Interest>()
        } else {
            // Each interest is marked selected if its id is in the stored selection; stored ids
            // that match no fetched interest stay in selectedInterests and are saved again.
            interestInteractor.getInterests().toMutableList().apply {
                forEachIndexed { i, interest ->
                    set(i, interest.copy(isSelected = selectedInterests.contains(interest.id)))
                }
            }
        }

        // Both age events carry the same range, so the bar and the text start out showing the same
        // values.
        _state.value = _state.value.copy(
            nickname = nickname,
            biography = biography,
            gender = gender,
            place = place,
            recentlyCreated = recentlyCreated,
            noRecentPenalty = noRecentPenalty,
            fromAge = fromAge,
            toAge = toAge,
            updateAgeRangeBar = Event(AgeRange(fromAge, toAge)),
            updateAgeRangeText = Event(AgeRange(fromAge, toAge)),
            interests = interests
        )
        updateSearchConditionVisibility()
    }

    fun onPlaceClick() {
        // The "do not set" label is the last choice; picking it puts the label itself into place
        // until filterNotSet swaps it for an empty string on save.
        val items = prefectureSource.getNames() + listOf(stringDoNotSet)
        val places = items.map { item ->
            AlertItem(DialogButton(item) {
                place = item
                _state.value = _state.value.copy(place = place)
            })
        }

        dialog.showAlert(
            items = places
        )
    }

    /**
     * Nickname, biography and gender changes only update the field; the state is not touched.
     */
    fun onNicknameChange(nickname: String) {
        this.nickname = nickname
    }

    fun onNicknameVipCoverClick() {
        showSearchConditionVipPromoteAlert()
    }

    fun onBiographyChange(biography: String) {
        this.biography = biography
    }

    fun onBiographyVipCoverClick() {
        showSearchConditionVipPromoteAlert()
    }

    fun onGenderChange(gender: Gender) {
        this.gender = gender
    }

    fun onAgeRangeChange(fromAge: Int, toAge: Int) {
        this.fromAge = fromAge
        this.toAge = toAge
        // Only the text event is refreshed; the bar event keeps the range set in init.
        _state.value = _state.value.copy(updateAgeRangeText = Event(AgeRange(fromAge, toAge)))
    }

    fun isUserInterestsEnabled() = featureToggle.userInterestsToggle().isEnabled()

    fun onInterestClick(id: Long?) {
        // A null id is ignored.
        id ?: return

        // Toggles the id: a present id is removed everywhere it occurs, and a missing one is
        // added. For example, with [3, 5], clicking 5 leaves [3] and clicking 7 gives [3, 5, 7].
        if (selectedInterests.contains(id)) {
            val ids = selectedInterests.filter { it == id }
            ids.forEach { selectedInterests.remove(it) }
        } else {
            selectedInterests.add(id)
        }
        // Works out isSelected again over the whole list currently shown.
        val interests = _state.value.interests.toMutableList().apply {
            forEachIndexed { i, interest ->
                set(i, interest.copy(isSelected = selectedInterests.contains(interest.id)))
            }
        }
        _state.value = _state.value.copy(interests = interests)
    }

    fun onRecentlyCreatedClick() {
        // For non-VIP users this toggle shows the VIP promotion instead.
        if (isVip) {
            recentlyCreated = !recentlyCreated
            _state.value = _state.value.copy(recentlyCreated = recentlyCreated)
        } else {
            showSearchConditionVipPromoteAlert()
        }
    }

    fun onNoRecentPenaltyClick() {
        if (isVip) {
            noRecentPenalty = !noRecentPenalty
            _state.value = _state.value.copy(noRecentPenalty = noRecentPenalty)
        } else {
            showSearchConditionVipPromoteAlert()
        }
    }

    fun onResume() {
        // isVip is read again on every resume, so a VIP change made while away from the screen
        // shows up in the covers.
        _state.value = _state.value.copy(updateVipCoversVisibility = Event(!isVip))
    }

    fun onSearchClick() {
        corePreferences.nickname = nickname
        corePreferences.biography = biography
        corePreferences.gender = gender
        corePreferences.ageFrom = fromAge
        corePreferences.ageTo = toAge
        // Only the stored place is filtered; the analytics event below gets the raw place, which
        // may be the label.
        corePreferences.place = filterNotSet(place)
        corePreferences.recentlyPenalty = noRecentPenalty
        corePreferences.recentlyCreated = recentlyCreated
        corePreferences.interests = selectedInterests
        val value = AnalyticsEvent.userSearch(
            nickname,
            biography,
            gender.value,
            fromAge,
            toAge,
            place,
            noRecentPenalty,
            recentlyCreated,
            if (selectedInterests.isEmpty()) {
                // The last field is null when nothing is selected. Otherwise it is true if any id
                // in userInteractor.interests is in the selection; for example, user interests [2,
                // 9] and selection [9] give true.
                null
            } else {
                userInteractor.interests.map { interest ->
                    interest.id
                }.any { it in selectedInterests }
            }
        )
        analytics.track(value)
        adsManager.requestAd(AdPlacement.USER_SEARCH)
        // Emits Unit so subscribers can react to the new conditions before the screen closes.
        userInteractor.searchConditionUpdated.onNext(Unit)
        closeScreen()
    }

    /**
     * Fields wrapped in Event are one-shot commands to the view; the plain fields mirror the
     * current values.
     */
    data class State(
        val nickname: String? = null,
        val biography: String? = null,
        val gender: Gender? = null,
        val place: String? = null,
        val noRecentPenalty: Boolean = false,
        val recentlyCreated: Boolean = false,
        val fromAge: Int = 0,
        val toAge: Int = 0,
        val updateAgeRangeBar: Event<AgeRange>? = null,
        val updateAgeRangeText: Event<AgeRange>? = null,
        val updateVipCoversVisibility: Event<Boolean>? = null,
        val updateVisibility: Event<VisibleObject>? = null,
        val interests: List<Interest> = listOf()
    )

    data class AgeRange(
        val fromAge: Int = 0,
        val toAge: Int = 0
    )

    /**
     * The init visibility event: whether to show the VIP covers, the gender row and the place row.
     */
    data class VisibleObject(
        val vipCoversVisible: Boolean = false,
        val genderVisible: Boolean = false,
        val placeVisible: Boolean = false
    )

    /**
     * The place row shows only when there is at least one prefecture; the gender row follows the
     * feature config.
     */
    private fun updateSearchConditionVisibility() {
        _state.value = _state.value.copy(
            updateVisibility = Event(
                VisibleObject(
                    vipCoversVisible = !isVip,
                    genderVisible = featureConfig.genderSearchEnabled,
                    placeVisible = prefectureSource.getNames().isNotEmpty()
                )
            )
        )
    }

    /**
     * The shown event is tracked before the dialog opens; the call-to-action tracks the click and
     * opens the VIP promotion with a null argument, and cancel only closes the dialog.
     */
    private fun showSearchConditionVipPromoteAlert() {
        analytics.track(AnalyticsEvent.SEARCH_CONDITION_VIP_PROMOTION_SHOWN)

        dialog.showAlert(
            titleResId = R.string.title_expand_search_condition_promotion,
            positiveButton = DialogButton(R.string.post_detail_vip_promotion_cta) {
                analytics.track(AnalyticsEvent.SEARCH_CONDITION_VIP_PROMOTION_CLICKED)
                navigator.openVipPromotion(null)
            },
            negativeButton = DialogButton(R.string.cancel_button_title)
        )
    }

    /**
     * Read from the current user on every access, never cached, so callers always see the latest
     * VIP flag.
     */
    private val isVip: Boolean
        get() = userInteractor.currentUser().vip

    // The "do not set" option is stored as an empty place.
    private fun filterNotSet(placeText: String): String =
        if (placeText == stringDoNotSet) "" else placeText
}
