/*
 * Base ViewModel holding two StateFlows: a screen-specific state of type T, and a shared
 * CommonState carrying one-shot Event values for closing, results, toasts, dialogs, progress,
 * vibration and errors, plus the refresh flag. Each helper replaces one CommonState field with
 * copy, so the other fields keep their values. Extension helpers pair a show callback with a hide
 * callback around Observable, Single, Completable and Job work. Work registered through disposeOnCleared is
 * handed to one shared container, which onCleared disposes.
 */
package jp.bralevio.common.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import jp.bralevio.common.ActivityRequest

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import throttle.ClickThrottle

import vibration.VibrationMode

import viewstate.CommonState
import viewstate.SimpleDialog

abstract class BaseViewModel<T>(
    initialState: T,
    initialCommonState: CommonState = CommonState()
) : ViewModel() {

    open fun onViewStartObserving() {
    }

    open fun onBackClick() {
    }

    open fun closeScreen() {
        _commonState.value = _commonState.value.copy(
            closeEvent = Event(Unit),
        )
    }

    /**
     * Collects whatever disposeOnCleared registers, and is disposed once in onCleared.
     */
    private val subscription = CompositeDisposable()
    val clickThrottle = ClickThrottle()
    val _commonState = MutableStateFlow(initialCommonState)
    val commonState: StateFlow<CommonState> = _commonState
    /**
     * Subclasses write screen state here; reading _state directly never triggers
     * onViewStartObserving, only reading state does.
     */
    val _state = MutableStateFlow(initialState)

    // The first access to the state marks the view as starting to observe it
    val state: StateFlow<T> by lazy(LazyThreadSafetyMode.NONE) {
        // With LazyThreadSafetyMode.NONE the initializer is unsynchronized, so the first read of
        // state should happen on a single thread, or the hook may run twice.
        onViewStartObserving()
        _state
    }

    fun Disposable.disposeOnCleared() {
        subscription.add(this)
    }

    @JvmName("disposeOnClearedOf")
    fun disposeOnCleared(disposable: Disposable) {
        subscription.add(disposable)
    }

    /** The same for the RxJava 3 work of the newer view models. */
    @JvmName("disposeOnClearedRx3")
    fun io.reactivex.rxjava3.disposables.Disposable.disposeOnCleared() {
        subscription.add(io.reactivex.disposables.Disposables.fromAction(::dispose))
    }

    public override fun onCleared() {
        subscription.dispose()
        super.onCleared()
    }

    fun setResultOk() {
        _commonState.value = _commonState.value.copy(resultOk = Event(Unit))
    }

    fun setTitle(text: String) {
        _commonState.value = _commonState.value.copy(title = text)
    }

    fun vibrate(mode: VibrationMode = VibrationMode.Light) {
        _commonState.value = _commonState.value.copy(vibration = Event(mode))
    }

    fun showProgressDialog(@StringRes textId: Int, fallbackText: String = "") {
        _commonState.value = _commonState.value.copy(
            progress = Event(ProgressDialog.Shown(textId, fallbackText))
        )
    }

    fun hideProgressDialog() {
        _commonState.value = _commonState.value.copy(
            progress = Event(ProgressDialog.Hidden)
        )
    }

    fun updateProgressDialog(progressDialog: ProgressDialog) {
        _commonState.value = _commonState.value.copy(
            progress = Event(progressDialog)
        )
    }

    /**
     * Wraps a string resource in Toast.Resource; isLong defaults to false for a short toast.
     */
    fun toast(@StringRes textId: Int, isLong: Boolean = false) {
        _commonState.value = _commonState.value.copy(
            toast = Event(Toast.Resource(textId, isLong))
        )
    }

    fun toast(toast: Toast) {
        _commonState.value = _commonState.value.copy(
            toast = Event(toast)
        )
    }

    fun showSimpleDialog(simpleDialog: SimpleDialog) {
        _commonState.value = _commonState.value.copy(
            dialog = Event(simpleDialog)
        )
    }

    fun fail(throwable: Throwable) {
        _commonState.value = _commonState.value.copy(
            error = Event(throwable)
        )
    }

    /**
     * The progress dialog shows when the work is subscribed to and hides when it ends, fails or
     * is disposed.
     */
    fun <T> Observable<T>.withProgress(
        @StringRes textId: Int,
        fallbackText: String = ""
    ): Observable<T> =
        doOnSubscribe { showProgressDialog(textId, fallbackText) }
            .doFinally { hideProgressDialog() }

    fun <S> Single<S>.withProgress(
        @StringRes textId: Int,
        fallbackText: String = "",
    ): Single<S> =
        doOnSubscribe { showProgressDialog(textId, fallbackText) }
            .doFinally { hideProgressDialog() }

    fun Completable.withProgress(
        @StringRes textId: Int,
        fallbackText: String = "",
    ): Completable =
        doOnSubscribe { showProgressDialog(textId, fallbackText) }
            .doFinally { hideProgressDialog() }

    /**
     * invokeOnCompletion runs on normal completion, failure or cancellation, and at once if the
     * job has already finished, so the dialog is hidden in every case; the fallback text is always
     * empty here.
     */
    fun Job.withProgress(@StringRes textId: Int) {
        showProgressDialog(textId, "")
        invokeOnCompletion { hideProgressDialog() }
    }

    fun <S> Single<S>.withRefreshing(): Single<S> =
        doOnSubscribe { _commonState.value = _commonState.value.copy(isRefreshing = true) }
            .doFinally { _commonState.value = _commonState.value.copy(isRefreshing = false) }

    @JvmName("withRefreshingOf")
    fun <S> withRefreshing(single: Single<S>): Single<S> = single.withRefreshing()

    /**
     * Same pairing as the Job progress helper: isRefreshing becomes true now and false whenever
     * the job ends.
     */
    fun Job.withRefreshing() {
        _commonState.value = _commonState.value.copy(isRefreshing = true)
        invokeOnCompletion { _commonState.value = _commonState.value.copy(isRefreshing = false) }
    }

    fun Completable.withRefreshing(): Completable =
        doOnSubscribe { _commonState.value = _commonState.value.copy(isRefreshing = true) }
            .doFinally { _commonState.value = _commonState.value.copy(isRefreshing = false) }

    /**
     * Packs the enum's ordinal with this ViewModel's hashCode; for example, the third constant
     * gives code 2, so reordering the enum changes the codes it produces.
     */
    fun getActivityRequest(requestCode: Enum<*>): ActivityRequest =
        ActivityRequest(requestCode.ordinal, this.hashCode())
}
