package jp.bralevio.android.core.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.bralevio.android.ads.adloader.BannerLoader
import jp.bralevio.android.ads.adloader.NativeAdLoader
import jp.bralevio.android.ads.adloader.RewardedAdLoader
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.CommonDialogs
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialog
import jp.bralevio.common.viewmodel.Toast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.properties.ReadOnlyProperty
import ui.DialogManager
import jp.bralevio.android.core.common.Navigator
import permission.PermissionType
import permission.PermissionsChecker

/**
 * Base for screens that forward ScreenView calls to their host activity, which must implement
 * ScreenView or every forwarded call throws ClassCastException.
 */
abstract class BaseFragment : DialogFragment(),
        ScreenView, FragmentCallbacks {

    //region PRESENTERS

    private val presenterLazy =
            lazyValue { AppNavigator(get(), get(), get(), this) }

    /**
     * Created on first use from the main thread only, so no synchronization is taken.
     */
    private val analyticsLazy: Lazy<AnalyticsDispatcher> = lazy(LazyThreadSafetyMode.NONE) {
        get<AnalyticsDispatcher>()
    }

    override val appSettings: AppNavigator
        get() = presenterLazy.value

    override val errorHandler: CommonDialogs
        get() = commonLazy.value

    protected val analytics: AnalyticsDispatcher
        get() = analyticsLazy.value

    /**
     * Stays 0 unless a subclass overrides layoutId, in which case onCreateView returns no view.
     */
    private var layoutResId: Int = 0
    protected open val layoutId: Int
        get() = layoutResId

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Resolved on first access, which needs an attached context because requireContext() throws
     * otherwise.
     */
    private val commonLazy: Lazy<CommonDialogs> = lazy(LazyThreadSafetyMode.NONE) {
        get<CommonDialogs> { parametersOf(requireContext(), this) }
    }

    //endregion

    private var bindingInflater: ((LayoutInflater, ViewGroup?) -> ViewBinding)? = null

    private var viewBinding: ViewBinding? = null

    /**
     * The view binding of a subclass that declares one with [binding]; it exists from
     * onCreateView to onDestroyView, and reading it outside that time throws.
     */
    open val binding: ViewBinding?
        get() = null

    /**
     * Delegate for [binding]: the view is inflated by [inflater] in onCreateView instead of
     * from layoutId.
     */
    protected fun <T : ViewBinding> binding(inflater: (LayoutInflater, ViewGroup?) -> T): ReadOnlyProperty<BaseFragment, T> {
        bindingInflater = inflater
        @Suppress("UNCHECKED_CAST")
        return ReadOnlyProperty { _, _ -> checkNotNull(viewBinding) { "No view binding outside the view's lifetime" } as T }
    }

    /**
     * The view model of a screen of the view-model generation: while the view lives, its common
     * state closes the screen, sets the OK result and shows toasts, dialogs and errors.
     */
    open val vm: BaseViewModel<*>?
        get() = null

    /** Further view models of the screen whose common state is shown as [vm]'s is. */
    open val subVms: List<BaseViewModel<*>>
        get() = emptyList()

    /** The host activity; the view-model generation's pages take its ad loaders from it. */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    /** The view-model generation's dialogs over the activity in front (on the JVM apart from DialogFragment's getDialog). */
    @get:JvmName("getDialogManager")
    protected val dialog: DialogManager by inject()

    /** Called in onCreate: a page stays a plain page (ViewPager2 adds it with no container); a dialog overrides this to keep showing as one. */
    open fun setShowsDialog() {
        showsDialog = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowsDialog()
    }

    fun setResultOk() = requireActivity().setResult(Activity.RESULT_OK)

    /** The text of [resId]; null for 0, no text. */
    fun getStringOrNull(resId: Int): String? = if (resId == 0) null else getString(resId)

    fun showFeatureMaintenanceDialog() = baseActivity.showFeatureMaintenanceDialog()

    fun closeScreen() = requireActivity().finish()

    /** The view-model generation's app-wide navigator. */
    protected val navigator: Navigator by inject()

    /** Asks for [type] from the activity in front; [onChecked] gets whether all of it is granted. */
    fun checkPermissions(type: PermissionType, onChecked: (Boolean) -> Unit) = get<PermissionsChecker>().check(type, onChecked)

    /** [layout]'s spinner follows the view model's refreshing flag while the view lives. */
    fun initLoadingObserver(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        vm?.commonState?.onEach { layout.isRefreshing = it.isRefreshing }?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (listOfNotNull(vm) + subVms).forEach { it.commonState.onEach { state ->
            state.resultOk?.observe { setResultOk() }
            state.toast?.observe { toast ->
                val text = (toast as? Toast.Text)?.text ?: getString(toast.messageId ?: return@observe)
                android.widget.Toast.makeText(requireContext(), text, if (toast.isLong) 1 else 0).show()
            }
            state.dialog?.observe(dialog::show)
            state.progress?.observe(::updateProgressDialog)
            state.error?.observe(::showError)
            state.closeEvent?.observe { closeScreen() }
        }.launchIn(viewLifecycleOwner.lifecycleScope) }
    }

    override fun scrollToTop() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        bindingInflater?.let { return it(inflater, container).also { viewBinding = it }.root }
        // A layoutId of 0 means no layout, so the fragment has no view.
        return if (layoutId != 0) {
            inflater.inflate(layoutId, container, false)
        } else null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** The view-model generation's progress: the loading message while work runs. */
    fun updateProgressDialog(progress: ProgressDialog) = when (progress) {
        is ProgressDialog.Shown ->
            showMessage(if (progress.textId != 0) getString(progress.textId) else progress.fallbackText)
        ProgressDialog.Hidden -> hideProgress()
    }

    override fun onDestroy() {
        // Disposes everything added through addDisposable, including view subscriptions, only when
        // the fragment itself is destroyed, not when its view is.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Each forwarding call throws IllegalStateException if the fragment is not attached to an
     * activity.
     */
    override fun reload() {
        (requireActivity() as ScreenView).reload()
    }

    override fun showMessage(message: String) {
        (requireActivity() as ScreenView).showMessage(message)
    }

    override fun showError(throwable: Throwable) {
        (requireActivity() as ScreenView).showError(throwable)
    }

    override fun hideProgress() {
        (requireActivity() as ScreenView).hideProgress()
    }

    override val adLoader: RewardedAdLoader
        get() = (requireActivity() as ScreenView).adLoader

    override val bannerLoader: BannerLoader
        get() = (requireActivity() as ScreenView).bannerLoader

    override val nativeAdLoader: NativeAdLoader
        get() = (requireActivity() as ScreenView).nativeAdLoader

    override val interstitialAdLoader: BannerLoader
        get() = bannerLoader

    override fun hasPermissions(permissions: PermissionType): Boolean = get<PermissionsChecker>().isGranted(permissions)

    /**
     * Ownership passes here; the disposable lives until onDestroy.
     */
    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
