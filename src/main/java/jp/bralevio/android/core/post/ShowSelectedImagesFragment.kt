/*
 * Shows the images the user has picked in a three-column grid where they can be reordered by
 * dragging, viewed, removed, edited, added to and finally confirmed. The view model is built from
 * the image list in the fragment arguments and owns all state. The fragment forwards clicks and
 * drags to it and redraws from its state flow. One-time events in that state open the system image
 * picker, the cropper or the image viewer, or hand the final list to a listener. A MediaChooser
 * made in onViewCreated sits between the picker and crop results and the view model.
 */
package jp.bralevio.android.core.post

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.navigateToImageViewer
import jp.bralevio.android.core.databinding.CoreFragmentSelectedImagesBinding
import jp.bralevio.android.core.profile.ImageData
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.dipToPixel
import jp.bralevio.common.view.setOnSingleClickListener

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import jp.bralevio.android.core.utils.MediaChooser

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import jp.bralevio.android.core.storage.FileStore

import util.get

class ShowSelectedImagesFragment : BaseListFragment() {

    override val binding: CoreFragmentSelectedImagesBinding by binding { inflater, container ->
        CoreFragmentSelectedImagesBinding.inflate(inflater, container, false)
    }

    /**
     * Each row binder gets the view model's click handlers as function references, so every row
     * action goes straight to the view model.
     */
    override fun getAdapter() = adapter
    private val adapter = BindingAdapter(
        {
            SelectedImageItemBinder(
                vm::onImageViewClick,
                vm::onImageRemoveClick,
                vm::onImageEditClick
            )
        }
    )

    /**
     * The view model receives the images unpacked from the Args parcelable; requireArguments
     * throws if the fragment was created without arguments.
     */
    override val vm: ShowSelectedImagesViewModel by viewModel {
        parametersOf(requireArguments().get<Args>().images)
    }

    private val fileStore: FileStore by inject()

    private var mediaChooser: MediaChooser? = null

    /**
     * Dragging is allowed in all four directions because items sit in a grid, so a drag may cross
     * rows as well as columns.
     */
    private val itemTouchHelper = ItemTouchHelper(object :
        ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The view model is told about the move first, then the adapter is notified, so the
            // dragged cell moves at once without waiting for a new list from the state flow.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            vm.onImagePositionChange(from, to)
            adapter.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // swipes are ignored
        }
    })

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(
        requireContext(),
        COLUMN_COUNT
    )

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(
            GridDividerItemDecoration(
                width = resources.dipToPixel(2f),
                columnCount = COLUMN_COUNT
            )
        )
    }

    /**
     * The callback is registered with this fragment as its lifecycle owner, so it is removed with
     * the fragment. Because it is created enabled, every back press goes to the view model instead
     * of the default back behaviour.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    vm.onBackPressed()
                }
            })
    }

    /**
     * Results are passed to the chooser so it can handle requests it started itself. Before
     * onViewCreated has set mediaChooser, results are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        mediaChooser?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRefresh() {
        vm.refresh()
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun onLoadNextPage(page: Int) {
    }

    /**
     * The chooser is created and attached before the state observer starts, so picker and crop
     * events from the first emission find a non-null mediaChooser. onRefresh runs last, once the
     * observer is listening.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as BaseActivity
        MediaChooser(
            activity = activity,
            fileStore = fileStore,
            deviceInfo = get(),
            listener = ::onImagesGot
        ).also { mediaChooser = it }.attach(activity)

        binding.buttonAdd.setOnSingleClickListener {
            vm.onAddImageButtonClick()
        }
        itemTouchHelper.attachToRecyclerView(binding.layoutCommonRecycler.recyclerView)
        initVmObserver()
        onRefresh()
    }

    private fun showImages(images: List<ImageViewModel>) {
        adapter.submitList(images)
    }

    private fun setAddButtonEnabled(isEnabled: Boolean) {
        binding.buttonAdd.isEnabled = isEnabled
    }

    /**
     * flowWithLifecycle collects only while the lifecycle is at least STARTED. The list and the
     * button state are applied again on every emission. Each event field goes through its own
     * onTriggered or getContentIfNotHandled call.
     */
    private fun initVmObserver(): Job {
        return vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                showImages(it.images)
                setAddButtonEnabled(it.isAddButtonEnabled)
                it.showImagesChooserEvent?.onTriggered(::showMultipleImagesChooser)
                it.showQuotaExceededDialogEvent
                    ?.getContentIfNotHandled()?.let { showQuotaExceededDialog() }
                it.navigateToImageViewerEvent?.onTriggered(::goImageViewer)
                it.navigateToCropImageEvent?.onTriggered(::goCropImage)
                it.setResultEvent?.onTriggered(::setResult)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showQuotaExceededDialog() {
        dialog.showMessage(
            message = getString(R.string.error_image_selection_quota_exceeded, 9)
        )
    }

    /**
     * The picker is switched to multi-select before launching, and maxImageCount is not passed on
     * to the request. Nothing happens if the chooser or its launcher is null.
     */
    private fun showMultipleImagesChooser(maxImageCount: Int) {
        // currently max count is not supported.
        mediaChooser?.let {
            it.isSingleImageMode = false
            it.multipleImagesLauncher?.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    private fun onImagesGot(mediaFilePaths: MediaChooser.MediaFilePaths) {
        vm.onImagesGot(mediaFilePaths.paths)
    }

    private fun goImageViewer(data: Pair<List<ImageData>, Int>) {
        val (images, position) = data
        navigator.navigateToImageViewer(images, position)
    }

    private fun goCropImage(imageFilePath: String) {
        mediaChooser?.cropImage(Uri.fromFile(File(imageFilePath)))
    }

    /**
     * The parent fragment is checked before the host activity, so a hosting fragment takes
     * precedence when both implement the interface.
     */
    private fun setResult(images: List<ImageViewModel>) {
        val listener = parentFragment as? ImagesConfirmedListener
            ?: activity as? ImagesConfirmedListener
        listener!!.onImagesConfirmed(images)
    }

    companion object {
        /**
         * The layout manager and the divider decoration share this value, so the dividers line up
         * with the grid's columns.
         */
        private const val COLUMN_COUNT = 3
    }

    /**
     * Passes the starting image list to the fragment through its arguments bundle.
     */
    class Args(
        val images: List<ImageViewModel>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes the image count first, then one filePath string per image in list order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(images.size)
            images.forEach {
                parcel.writeString(it.filePath)
            }
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            /**
             * Reads the count, then builds each image with ImageViewModel.CREATOR from the same
             * parcel. Pre-sizing the list to that count avoids growing it while reading.
             */
            override fun createFromParcel(parcel: Parcel): Args {
                val size = parcel.readInt()
                val images = ArrayList<ImageViewModel>(size)
                repeat(size) {
                    images.add(ImageViewModel(parcel.readString()!!))
                }
                return Args(images)
            }

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
    }

    interface ImagesConfirmedListener {
        fun onImagesConfirmed(images: List<ImageViewModel>)
    }
}
