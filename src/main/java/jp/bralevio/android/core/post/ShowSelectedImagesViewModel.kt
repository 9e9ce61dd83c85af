/*
 * Keeps the images chosen for a post, at most nine, and publishes them as copies of UiState that
 * carry one-shot events. Picker and crop results both come in through onImagesGot. An earlier edit
 * click decides whether the first path replaces one image or all paths are put in front. The
 * constructor's images show only after refresh, because the initial state is empty and has the add
 * button disabled.
 */
package jp.bralevio.android.core.post

import jp.bralevio.common.viewmodel.Event
import jp.bralevio.android.core.profile.ImageData
import jp.bralevio.common.viewmodel.BaseViewModel

class ShowSelectedImagesViewModel(
    images: List<ImageViewModel>
) : BaseViewModel<ShowSelectedImagesViewModel.UiState>(
    ShowSelectedImagesViewModel.UiState()
) {
    // Position of the image sent to cropping; its result replaces that image instead of being added.
    private var editMediaIndex: Int? = null
    private var images: List<ImageViewModel> = images

    /**
     * The button is enabled only below nine images; at nine, the add click shows the quota dialog
     * instead.
     */
    private fun isAddButtonEnabled(): Boolean = images.size < 9

    private fun onSelectedMediaChanged() {
        _state.value = _state.value.copy(
            images = images,
            isAddButtonEnabled = isAddButtonEnabled()
        )
    }

    fun refresh() {
        onSelectedMediaChanged()
    }

    fun onImagesGot(imageFilePaths: List<String>) {
        replaceOrAddThumbnails(imageFilePaths.map { ImageViewModel(it) })
        hideProgressDialog()
    }

    fun onAddImageButtonClick() {
        // This is the number of slots left, so with 6 images the chooser may return at most 3.
        val quota = 9 - images.size
        if (quota > 0) {
            showProgressDialog(2131886506)
            _state.value = _state.value.copy(
                showImagesChooserEvent = Event(quota)
            )
        } else {
            _state.value = _state.value.copy(
                showQuotaExceededDialogEvent = Event(Unit)
            )
        }
    }

    fun onBackPressed() {
        _state.value = _state.value.copy(
            setResultEvent = Event(images)
        )
    }

    fun onImageViewClick(image: ImageViewModel) {
        _state.value = _state.value.copy(
            navigateToImageViewerEvent = Event(
                images.map { ImageData(it.filePath, it.filePath) } to images.indexOf(image)
            )
        )
    }

    fun onImageEditClick(image: ImageViewModel) {
        // If the image is absent this is -1, so no index matches in replaceOrAddThumbnails and the
        // crop result is dropped.
        editMediaIndex = images.indexOf(image)
        _state.value = _state.value.copy(
            navigateToCropImageEvent = Event(image.filePath)
        )
    }

    fun onImageRemoveClick(image: ImageViewModel) {
        images = images.minus(image)
        _state.value = _state.value.copy(
            images = images,
            isAddButtonEnabled = isAddButtonEnabled(),
            setResultEvent = if (images.isEmpty()) Event(images) else null
        )
    }

    fun onImagePositionChange(fromPosition: Int, targetPosition: Int) {
        // Moving from 0 to 2 turns [a,b,c] into [b,c,a]. State is not republished here, so the new
        // order appears on the next publish or back press.
        images = images.toMutableList().also {
            it.add(targetPosition, it.removeAt(fromPosition))
        }
    }

    private fun replaceOrAddThumbnails(newViewModels: List<ImageViewModel>) {
        if (newViewModels.isNotEmpty()) {
            editMediaIndex?.also {
                val newViewModel = newViewModels.first()
                images = images.mapIndexed { index, item ->
                    if (index == it) newViewModel else item
                }
                onSelectedMediaChanged()
            } ?: run {
                // New picks go in front, so three paths added to [x] give [p1,p2,p3,x].
                images = newViewModels + images
                onSelectedMediaChanged()
            }
        }
        // This resets even on empty input, so the next pick adds images instead of replacing one.
        editMediaIndex = null
    }

    data class UiState(
        val images: List<ImageViewModel> = emptyList(),
        val isAddButtonEnabled: Boolean = false,
        val showImagesChooserEvent: Event<Int>? = null,
        val showQuotaExceededDialogEvent: Event<Unit>? = null,
        val navigateToImageViewerEvent: Event<Pair<List<ImageData>, Int>>? = null,
        val navigateToCropImageEvent: Event<String>? = null,
        val setResultEvent: Event<List<ImageViewModel>>? = null,
    ) {
        /**
         * The printed name is State, not UiState.
         */
        override fun toString(): String =
            "State(images=$images, isAddButtonEnabled=$isAddButtonEnabled, " +
                "showImagesChooserEvent=$showImagesChooserEvent, " +
                "showQuotaExceededDialogEvent=$showQuotaExceededDialogEvent, " +
                "navigateToImageViewerEvent=$navigateToImageViewerEvent, " +
                "navigateToCropImageEvent=$navigateToCropImageEvent, " +
                "setResultEvent=$setResultEvent)"
    }
}
