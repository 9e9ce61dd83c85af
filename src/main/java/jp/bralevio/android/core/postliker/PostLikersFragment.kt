/*
 * Shows the users who liked one post as a paged list. The post id arrives as a parcelable Args in
 * the fragment arguments, and the presenter is built lazily from it plus three injected
 * dependencies. Each row item asks the presenter for its follow button state and forwards taps
 * back to it, while the presenter pushes results into showLikers. Loading starts when the view is
 * created and continues through BaseListFragment's paging and refresh callbacks.
 */
package jp.bralevio.android.core.postliker

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.item.UserActionItem
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.lazyInit
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PostLikersFragment : BaseListFragment(),
    LikersView {

    /**
     * The parcel holds only postId, and createFromParcel reads it back as the single long that
     * writeToParcel wrote.
     */
    class Args(val postId: Long): Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(postId)
        }

        override fun describeContents() = 0

        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args = Args(parcel.readLong())

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR = ArgsCreator()
        }
    }

    private val interactor: ActionSheetStyle by inject()

    /**
     * The image loader is resolved by a Koin qualifier named from the injected style and receives
     * this fragment as its parameter.
     */
    private val adapterHelper: ImageLoader by lazyInit { get<ImageLoader>(named(interactor.imageLoaderComponentName)) { parametersOf(this) } }
    private val args: Args by lazyInit { ArgsBundler.fromBundle<Args>(requireArguments()) }
    /**
     * Building the presenter reads args.postId, so the fragment arguments must hold Args by the
     * first use, at the latest in onViewCreated.
     */
    private val presenter: LikersPresenter by lazyInit { PostLikersPresenter(this, get(), get(), get(), args.postId) }
    /**
     * The bound references to presenter are resolved only when this factory lambda runs, so
     * creating the adapter does not build the lazy presenter.
     */
    private val listAdapter: BindingAdapter = BindingAdapter({
        UserActionItem(
            imageLoader = adapterHelper,
            getActionButtonType = presenter::getUserActionButtonType,
            onItemClick = presenter::onItemClick,
            onActionClick = presenter::onActionClick
        )
    })

    override fun getAdapter(): BindingAdapter = listAdapter

    override fun showLikers(items: List<User>) {
        // Replaces the whole list; the presenter always passes its full accumulated list.
        getAdapter().items = items
    }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(
            DividerDecoration(ColorRes.core_divider, 1f)
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireActivity().setTitle(StringResources.core_post_likers_title)

        // Starts the first load; onRefreshRequested makes the same call.
        presenter.loadPage()
    }

    /**
     * BaseListFragment supplies the page number; in the presenter any nonzero page appends to the
     * current list.
     */
    override fun onLoadNextPage(page: Int) {
        presenter.loadPage(page)
    }

    override fun onRefreshRequested() {
        presenter.loadPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
