/*
 * Holds the birthday list screen's paging flow and handles its taps. Each refresh swaps in a new
 * Pager flow whose source is rebuilt from the same string source and user interactor, and starting
 * to observe the view always triggers one. The gift button logs an event, fetches the user and
 * opens a chat set to send a gift; a profile tap only navigates.
 */
package jp.bralevio.android.core.birthday

import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import birthdaymodel.BirthdayItem
import header.HeaderData
import interactor.UserInteractor
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.common.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import resource.StringSource

class BirthdayListViewModel(
    private val stringSource: StringSource,
    private val chatStartViewModel: ChatStartViewModel,
    private val userInteractor: UserInteractor,
    private val navigator: Navigator,
    private val analytics: Analytics,
) : BaseViewModel<BirthdayListViewModel.State>(
    initialState = State(),
    initialCommonState = HeaderData(title = stringSource.getString(R.string.birthday_header_info)),
) {


    data class State(
        val items: Flow<PagingData<BirthdayItem>>,
    ) {
        /**
         * Starts with an empty paging flow so the view has data to collect before the first
         * refresh.
         */
        constructor() : this(
            items = flowOf(PagingData.empty()),
        )
    }

    override fun onViewStartObserving() {
        refresh()
    }

    /**
     * Replacing the whole flow makes collectors start over from the source's first and only page.
     */
    fun refresh() {
        _state.value = _state.value.copy(
            items = Pager(
                config = PagingConfig(
                    pageSize = 10,
                    initialLoadSize = 20,
                ),
            ) {
                BirthdayListPagingSource(stringSource, userInteractor)
            }.flow,
        )
    }

    /**
     * プレゼント送信ボタンタップ
     */
    fun onSendGiftClick(userId: Long) {
        // ログ対象
        analytics.logEvent(AnalyticsEvent.BIRTHDAY_SEND_GIFT_CLICK)
        // バックエンドAPIコールバック処理
        userInteractor.getUser(userId, false)
            .observeOn(AndroidSchedulers.mainThread())
            .withProgress(2131886506)
            .subscribe(
                { response ->
                    val user = response.user ?: return@subscribe
                    // Reached only when the response carries a user; a response without one is
                    // dropped silently, while request errors go to fail.
                    chatStartViewModel.chatWith(user, fromBirthdayList = true, signupFrom = LoginCheckKey.BIRTHDAY_LIST_SEND_GIFT)
                },
                ::fail,
            )
            .disposeOnCleared()
    }

    /**
     * プロフィール画像タップ
     */
    fun onClickProfile(userId: Long) {
        // 画像タップは遷移のみ
        navigator.navigateToProfile(userId, null)
    }

    /**
     * Sends errors reported by the view through the same fail handling used for request errors.
     */
    fun onErrorState(throwable: Throwable) {
        fail(throwable)
    }
}
