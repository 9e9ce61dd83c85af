/*
 * Backs the user-search dialog. syncView loads the saved gender, place and age range from
 * CorePreferences into State, and the view reacts to the Event fields. onStartChangingAgeRange and
 * onStopChangingAgeRange share startingAgeRange, so a change is logged only when the final range
 * differs from the starting one. The place spinner opens a dialog whose buttons write the chosen
 * place into State. onSearchButtonClick saves the condition, logs it, requests an ad, signals
 * searchTrigger and closes the dialog.
 */
package jp.bralevio.android.core.search.dialog

import interactor.UserInteractor
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.profile.PrefectureSource
import jp.bralevio.common.viewmodel.BaseViewModel
import ui.DialogButton
import resource.StringSource
import jp.bralevio.common.viewmodel.Event
import viewstate.SimpleDialog as SimpleDialogData
import feature.FeatureConfig
import tracking.Analytics
import tracking.AnalyticsEvent

/**
 * State lives in BaseViewModel's _state and starts from a default State with both rows visible and
 * nothing selected.
 */
class SearchUserViewModel(
    private val stringSource: StringSource,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserInteractor,
    private val prefectureSource: PrefectureSource,
    private val featureConfig: FeatureConfig,
    private val adsManager: AdsManager,
    private val analytics: Analytics
) : BaseViewModel<SearchUserViewModel.State>(State()) {

    /**
     * UIの状態を保持する
     */
    data class State(
        val updateAgeRangeText: Event<Unit>? = null,
        val closeDialog: Event<Unit>? = null,
        val genderVisible: Boolean = true,
        val placeVisible: Boolean = true,
        val gender: Gender? = null,
        val place: String? = null,
        val ageRange: Event<AgeRange>? = null
    )

    /**
     * Values the view collects when searching. place may be the not-set label, which filterNotSet
     * turns into an empty string before it is saved.
     */
    data class SearchCondition(
        val gender: Gender,
        val fromAge: Int,
        val toAge: Int,
        val place: String
    )

    data class AgeRange(
        val fromAge: Int = 0,
        val toAge: Int = 0
    )

    /**
     * 検索画面のビューを同期
     */
    fun syncView() {
        val gender = corePreferences.searchGender()
        val place = corePreferences.searchPlace
        val ageRange = AgeRange(corePreferences.searchFromAge(), corePreferences.searchToAge())

        /**
         * The place row is shown only when at least one prefecture name exists. The age range is
         * delivered as an Event rather than a plain field.
         */
        _state.value = _state.value.copy(
            genderVisible = featureConfig.searchGenderEnabled,
            placeVisible = prefectureSource.getNames().isNotEmpty(),
            gender = gender,
            place = place,
            ageRange = Event(ageRange)
        )
    }

    /**
     * Each call creates a new Event, so repeated changes each produce a distinct state value.
     */
    fun onAgeRangeChanges() {
        _state.value = _state.value.copy(
            updateAgeRangeText = Event(Unit)
        )
    }

    /**
     * Must come before onStopChangingAgeRange; without it startingAgeRange stays null and no
     * change is logged.
     */
    fun onStartChangingAgeRange(fromAge: Int, toAge: Int) {
        // 変更開始時のデータ取得
        startingAgeRange = fromAge.to(toAge)
    }

    fun onStopChangingAgeRange(fromAge: Int, toAge: Int) {
        // Example: a drag that starts at 20–30 and stops at 20–35 logs the event; one that stops
        // at 20–30 does not.
        if (isAgeRangeChanged(fromAge, toAge)) {
            // 年齢範囲の変更
            analytics.logEvent(AnalyticsEvent.searchUserAgeRangeChange)
        }
        // Cleared so that a later stop with no new start never compares against a stale range.
        startingAgeRange = null
    }

    /**
     * 地域選択用のダイアログ操作
     */
    fun onPlaceSpinnerClick(place: String) {
        val prefectureNames = prefectureSource.getNames()

        // 「未設定」の文字列リソース
        val notSetText = stringSource.getString(2131886699)
        // The not-set label is appended last, so it always follows every prefecture name.
        val prefectureList = prefectureNames.plus(
            listOf(notSetText)
        )

        // ダイアログを表示
        showSimpleDialog(
            SimpleDialogData(
                items = prefectureList.mapIndexed { index, prefecture ->
                    // ボタンの生成
                    DialogButton(prefecture) {
                        // ボタンクリック時の処理
                        val data = prefectureList[index]
                        // The comparison below uses the place passed in when the dialog opened,
                        // not any selection made after that.
                        _state.value = _state.value.copy(place = data)

                        // 地域情報を変更時
                        if (place != data) {
                            // 地域情報を変更時のイベント
                            analytics.logEvent(AnalyticsEvent.searchUserPlaceChange)
                        }
                    }
                },
                isCancelable = true
            )
        )
    }

    fun onSearchButtonClick(searchCondition: SearchCondition) {
        val gender = searchCondition.gender

        // 設定値を保存
        val genderRawValue = gender.value
        // These preferences are written before searchTrigger is signalled and before the dialog is
        // closed.
        corePreferences.searchGenderValue = genderRawValue
        corePreferences.searchFromAgeValue = searchCondition.fromAge
        corePreferences.searchToAgeValue = searchCondition.toAge
        corePreferences.searchPlace = filterNotSet(searchCondition.place)

        // 検索ボタンのクリックイベント
        analytics.logEvent(
            AnalyticsEvent.userSearch(
                "",
                "",
                gender.value,
                searchCondition.fromAge,
                searchCondition.toAge,
                searchCondition.place,
                false,
                false,
                null
            )
        )

        // ユーザー検索の広告をリクエスト
        adsManager.requestAd(AdPlacement.USER_SEARCH)

        // 検索の実行を通知
        userInteractor.searchTrigger.onNext(Unit)

        // 検索画面を閉じる
        _state.value = _state.value.copy(closeDialog = Event(Unit))
    }

    fun onCancelled() {
        // キャンセル時のイベント
        analytics.logEvent(AnalyticsEvent.searchUserCancel)
    }

    /**
     * Holds the (fromAge, toAge) pair recorded when a drag starts; it is null outside a drag.
     */
    private var startingAgeRange: Pair<Int, Int>? = null

    /**
     * Returns false when no start was recorded; otherwise returns true if either bound differs.
     */
    private fun isAgeRangeChanged(fromAge: Int, toAge: Int): Boolean {
        return startingAgeRange?.let { (initialFromAge, initialToAge) ->
            !((fromAge == initialFromAge) && (toAge == initialToAge))
        } ?: false
    }

    private fun filterNotSet(placeText: String): String {
        // Uses the same string resource that onPlaceSpinnerClick appends, so only that label
        // becomes an empty string and any other place passes through unchanged.
        val notSetText = stringSource.getString(2131886699)
        return if (placeText == notSetText) {
            ""
        } else {
            placeText
        }
    }
}
