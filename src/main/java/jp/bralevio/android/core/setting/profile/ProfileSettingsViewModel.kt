/*
 * Backs the profile editing and sign-up screen. The edited nickname, biography, gender, photos and
 * interests sit in private fields, while age, place and the one-shot UI signals live in the State
 * held in _state. Each input handler updates its value and then recomputes whether the save action
 * is enabled. Call initData first to set the extra-photo limit, then onOpenScreen to load the
 * stored user. Photos are edited in memory, and onActionMenuClick checks age and ban words before
 * it either signs up (images are uploaded first) or upserts the user, with a progress dialog shown
 * until the Rx chain ends.
 */
package jp.bralevio.android.core.setting.profile

import adapter.AdditionalPhotoAdapter
import androidx.lifecycle.viewModelScope
import ui.DialogButton
import feature.FeatureConfig
import feature.FeatureToggle
import dialogs.BanWordChecker
import ui.BottomSheetMenuItem
import ui.DialogManager
import jp.bralevio.common.viewmodel.Event
import interactor.InterestInteractor
import interactor.SignUpFunction
import interactor.UserInteractor
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.api.UserPhotosRequest
import jp.bralevio.android.core.api.UserResponse
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.Interest
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.Photo
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.post.PostManager
import jp.bralevio.android.core.profile.InitUserRequest
import jp.bralevio.android.core.profile.PrefectureSource
import jp.bralevio.common.view.DialogHelper
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver
import io.reactivex.internal.operators.single.SingleDoOnSuccess as DoOnSuccessSingle
import io.reactivex.internal.operators.single.SingleDoFinally as FinallySingle
import io.reactivex.internal.operators.single.SingleFlatMap as FlatMapSingle
import resource.StringSource
import strings.nicknameFilter
import toggles.isEnabled
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import io.reactivex.schedulers.Schedulers as WorkerSchedulers

class ProfileSettingsViewModel(
    private val dialog: DialogManager,
    private val appConfig: AppConfig,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val adsManager: AdsManager,
    private val postManager: PostManager,
    private val userInteractor: UserInteractor,
    private val prefectureSource: PrefectureSource,
    private val analytics: Analytics,
    private val banWordChecker: BanWordChecker,
    private val stringSource: StringSource,
    private val interestInteractor: InterestInteractor,
) : BaseViewModel<ProfileSettingsViewModel.State>(
    State(),
) {
    /**
     * Limit of non-main photos. It stays 0 until initData runs, and at 0 updatePhotoViews offers
     * no add slot.
     */
    private var maxAdditionalPhotosCount: Int = 0
    /**
     * Photo whose image onImagesGot replaces. When it is null, the picked image is appended as a
     * new photo.
     */
    private var selectedPhoto: Photo? = null

    /**
     * Working copy of the user's photos. Entries with id 0 have no server id yet, and the main
     * photo is the first entry with main set.
     */
    private var photos: List<Photo> = emptyList()
    /**
     * Selected interests. onClickInterest refuses to add more once five are selected.
     */
    private var myInterests: MutableList<Interest> = arrayListOf()
    private var interests: List<Interest> = emptyList()
    /**
     * Stored photos (positive id) removed on this screen. Their ids are sent to upsertUser.
     */
    private var deletePhotos = arrayListOf<Photo>()

    private var nickname: String = ""
    private var biography: String = ""
    private var gender: Gender = Gender.NONE

    /**
     * Read once, at construction. isSignUp and hasAnyChanges query the dao again on every call.
     */
    val currentUser: User? = userInteractor.userDao.currentUser()

    val isUserInterestsEnabled: Boolean
        get() = isEnabled(featureToggle.userInterestsStatus())

    val isGifProfileEnabled: Boolean
        get() = false

    fun initData(maxAdditionalPhotosCount: Int) {
        this.maxAdditionalPhotosCount = maxAdditionalPhotosCount
    }

    private fun getMainPhoto() = photos.firstOrNull { it.main }

    private fun getMainPhotoUrl() = getMainPhoto()?.photoThumbnailUrl ?: ""

    /**
     * With no stored user the screen creates an account. This changes both the save path and the
     * change check.
     */
    private fun isSignUp() = userInteractor.userDao.currentUser() == null

    // 未入力または「未設定」が選ばれている場合
    private fun String.isUnspecified() = isEmpty() || this == stringSource.getString(R.string.not_specified)

    /**
     * Age text as an Int, with 0 meaning unset. For example "25" gives 25, and empty text or the
     * not-specified label gives 0.
     */
    private fun getAge(): Int {
        val age = _state.value.age
        return if (age.isUnspecified()) 0 else age.toInt()
    }

    /**
     * Unset maps to an empty string, so the not-specified label is never sent as a place.
     */
    private fun getPlace(): String {
        val place = _state.value.place
        return if (place.isUnspecified()) "" else place
    }

    /**
     * Sends the current fields to upsertUser. Replaced and new photos go as requests and removed
     * photos as ids. The call runs on the IO scheduler and reports on the main thread. The finally
     * wrapper hides the progress dialog on both success and error. On success the update is logged
     * and the screen closes; errors go to fail.
     */
    private fun updateUser() {
        showProgressDialog(R.string.loading)
        val single = userInteractor.upsertUser(
            nickname,
            gender,
            null,
            getAge(),
            getPlace(),
            biography,
            null,
            null,
            myInterests,
            getCreateAndUpdatePhotoRequests(),
            deletePhotos.map { it.id },
        ).subscribeOn(WorkerSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
        val withFinally = FinallySingle(single) { hideProgressDialog() }
        val observer = CallbackObserver<UserResponse>(
            { _ ->
                analytics.log(AnalyticsEvent.profileUpdated)
                closeScreen()
            },
            { throwable -> fail(throwable) },
        )
        withFinally.subscribe(observer)
        // Hands the observer to disposeOnCleared, so the subscription is tied to this view model's
        // lifetime.
        disposeOnCleared(observer)
    }

    /**
     * A photo with id 0 counts as new. onOpenScreen gives the profile-icon photo id 0.
     */
    private fun getNewPhotos() = photos.filter { it.id == 0L }

    // 既存の写真のうち、ローカルの画像に差し替えられたもの
    // メイン写真の削除により、メインに昇格したもの
    private fun getUpdatedPhotos() = photos.filter {
        it.id != 0L && (!it.photoThumbnailUrl.startsWith("http") || (it.main && deletePhotos.any { deleted -> deleted.main }))
    }

    /**
     * Replaced photos come first, then new ones. A stored photo keeps its id and a new one sends
     * null. For example, photos with id 7 (local path) and id 0 give the requests (7, …) and
     * (null, …).
     */
    private fun getCreateAndUpdatePhotoRequests() = (getUpdatedPhotos() + getNewPhotos()).map {
        UserPhotosRequest.UserPhotoRequest(
            if (it.id != 0L) it.id else null,
            it.photoUrl,
            it.position,
            it.main,
        )
    }

    /**
     * Builds one avatar upload request per photo filename, and prepares a SignUpFunction with the
     * profile fields (gender as its raw value). The upload result is then passed to the
     * SignUpFunction.
     */
    fun signUp(signupFrom: String?) {
        showProgressDialog(R.string.loading)

        val photoRequests = getCreateAndUpdatePhotoRequests()
        val initUserRequests = photoRequests.map {
            InitUserRequest(
                it.photoFilename,
                InitUserRequest.ImageType.UserAvatar,
            )
        }
        val signUpFunction = SignUpFunction(
            photoRequests,
            userInteractor,
            nickname,
            gender.value,
            getAge(),
            getPlace(),
            biography,
        )
        // The sign-up call runs only after the upload Single succeeds. An upload error goes
        // straight to the failure callback. Everything after this point runs on the main thread.
        val single = FlatMapSingle(userInteractor.imageUploader.upload(initUserRequests)) { uploaded ->
            signUpFunction.invoke(uploaded)
        }.observeOn(MainThreadSchedulers.mainThread())

        // When the flag is set, a fixed first post is created after sign-up succeeds and before
        // the observer's success callback runs.
        val withFirstPost = DoOnSuccessSingle(single) { _ ->
            if (featureConfig.typePostingToActivityLogEnabled) {
                postManager.createPost(
                    Post(
                        body = "\u4eca\u65e5\u304b\u3089\u306f\u3058\u3081\u307e\u3057\u305f\u3002\u3088\u308d\u3057\u304f\u304a\u306d\u304c\u3044\u3057\u307e\u3059\u3002\n#\u521d\u3081\u3066\u306e\u6295\u7a3f",
                    )
                )
            }
        }
        val withFinally = FinallySingle(withFirstPost) { hideProgressDialog() }
        // On success, logs account_sign_up with method "uuid" and the caller's origin, then logs
        // sign-up completed, then closes the screen.
        val observer = CallbackObserver<UserResponse>(
            { _ ->
                val params = AnalyticsParams().apply {
                    method = "uuid"
                    from = signupFrom
                }.build()
                analytics.log(AnalyticsEvent("account_sign_up", params))

                analytics.log(AnalyticsEvent.signUpCompleted)
                closeScreen()
            },
            { throwable -> fail(throwable) },
        )
        withFinally.subscribe(observer)
        disposeOnCleared(observer)
    }

    /**
     * Compares the stored interests with the selection by size and then as sets, so a different
     * order alone is not a change.
     */
    private fun isDiffInterests(): Boolean {
        return userInteractor.interests.size != myInterests.size ||
                userInteractor.interests.toSet() != myInterests.toSet()
    }

    /**
     * actionMenuStatus drives whether the save action is enabled. Every input handler calls this
     * after it changes a value.
     */
    private fun updateActionMenuStatus() {
        val hasAnyChanges = hasAnyChanges()

        _state.value = _state.value.copy(actionMenuStatus = hasAnyChanges)
    }

    /**
     * During sign-up only a non-empty nickname matters. Otherwise any differing field, changed
     * interests, or a photo added, replaced or deleted counts as a change, and a missing user
     * counts as changed. For example, the not-specified age compares as 0 with a stored age of 0,
     * which is no change.
     */
    private fun hasAnyChanges(): Boolean {
        if (isSignUp()) return nickname.isNotEmpty()

        val hasUpdatedPhotos = getNewPhotos().isNotEmpty() ||
                getUpdatedPhotos().isNotEmpty() ||
                deletePhotos.isNotEmpty()

        val user = userInteractor.userDao.currentUser() ?: return true
        return user.nickname != nickname ||
                user.biography != biography ||
                user.place != getPlace() ||
                user.age != getAge() ||
                user.gender != gender.value ||
                isDiffInterests() ||
                hasUpdatedPhotos
    }

    /**
     * Checks the nickname before the biography. The first match shows its alert and blocks the
     * save, so at most one alert appears.
     */
    private fun canSave(): Boolean {
        if (banWordChecker.containsBanWord(nickname)) {
            dialog.showAlert(
                adsManager,
                R.string.banned_word_header,
            )
            return false
        }

        if (banWordChecker.containsBanWord(biography)) {
            dialog.showAlert(
                adsManager,
                R.string.banned_word_content,
            )
            return false
        }

        return true
    }

    /**
     * Rebuilds the extra-photo grid: one item per non-main photo, plus an add slot while room
     * remains. totalPhotos includes the main photo, so a limit of 4 gives 5. It then emits
     * noPhotos, its negation and the info label together as one Event.
     */
    private fun updatePhotoViews() {
        val noPhotos = photos.isEmpty()
        val totalPhotos = maxAdditionalPhotosCount + 1

        val additionalPhotos = photos.filter { !it.main }
        // For example, a limit of 4 with 4 non-main photos gives 0, and the add slot is left out.
        val moreAdditionalItemsCount = maxAdditionalPhotosCount - additionalPhotos.size

        val items = additionalPhotos.map { photo ->
            AdditionalPhotoAdapter.Item(photo, 0, 0, 2131231130, !noPhotos)
        }

        val moreAdditionalItem = AdditionalPhotoAdapter.Item(
            Photo(),
            2131231191,
            if (noPhotos) 2131099858 else 2131099855,
            2131231131,
            !noPhotos,
        )
        val additionalItems = items + listOfNotNull(
            if (moreAdditionalItemsCount <= 0) null else moreAdditionalItem,
        )
        _state.value = _state.value.copy(additionalPhotoItems = additionalItems)

        val label = getMoreInfoText(
            requireMainPhoto = noPhotos,
            totalPhotos = totalPhotos,
            remainingAdditionalPhotoCount = moreAdditionalItemsCount,
        )
        _state.value = _state.value.copy(
            updateViewStates = Event(Triple(noPhotos, !noPhotos, label)),
        )
    }

    /**
     * With no photos, asks for totalPhotos images. With no room left, shows the full-count text.
     * With no extra photo yet (remaining ≥ limit), reuses the sign-up text with the limit.
     * Otherwise it shows the used, remaining and total counts; for example, a limit of 4 with a
     * main photo and one extra gives 2 used, 3 remaining and 5 total.
     */
    private fun getMoreInfoText(
        requireMainPhoto: Boolean,
        totalPhotos: Int,
        remainingAdditionalPhotoCount: Int,
    ): String {
        return if (requireMainPhoto) {
            stringSource.getString(
                R.string.profile_settings_photos_info_signup,
                totalPhotos, stringSource.getQuantityString(R.plurals.images, totalPhotos),
            )
        } else {
            when {
                remainingAdditionalPhotoCount == 0 -> stringSource.getString(
                    R.string.profile_settings_photos_info_edit_more_occupied,
                    totalPhotos, stringSource.getQuantityString(R.plurals.images, totalPhotos),
                )
                remainingAdditionalPhotoCount >= maxAdditionalPhotosCount -> {
                    stringSource.getString(
                        R.string.profile_settings_photos_info_signup,
                        maxAdditionalPhotosCount,
                        stringSource.getQuantityString(R.plurals.images, maxAdditionalPhotosCount),
                    )
                }
                else -> {
                    stringSource.getString(
                        R.string.profile_settings_photos_info_edit_more_filling,
                        photos.size, stringSource.getQuantityString(R.plurals.images, photos.size),
                        remainingAdditionalPhotoCount,
                        stringSource.getQuantityString(R.plurals.images, remainingAdditionalPhotoCount),
                        totalPhotos, stringSource.getQuantityString(R.plurals.images, totalPhotos),
                    )
                }
            }
        }
    }

    /**
     * Takes a fresh list of the stored photos, so later add and remove reassignments leave the
     * user's own collection as it is.
     */
    fun onOpenScreen() {
        val realmUser = userInteractor.userDao.currentUser()

        photos = realmUser?.photos?.toList() ?: emptyList()

        // メイン写真がない場合はプロフィールアイコンをメイン写真として先頭に加える
        val profileIcon = realmUser?.profileIcon
        val mainPhoto = getMainPhoto()
        // The icon becomes a main photo at position 1 with id 0. That makes it a new photo, so
        // hasAnyChanges reports a change and saving uploads it.
        if (mainPhoto == null && profileIcon != null) {
            photos = listOf(Photo().apply {
                id = 0L
                main = true
                position = 1
                photoUrl = profileIcon
                photoThumbnailUrl = profileIcon
            }) + photos
        }

        val age = realmUser?.age ?: 0
        val place = realmUser?.place ?: ""

        // Keeps the place only if it is a known prefecture, else blank. A stored age of 0 shows as
        // empty text.
        _state.value = _state.value.copy(
            place = if (prefectureSource.prefectures().contains(place)) place else "",
            age = if (age == 0) "" else age.toString(),
        )

        // Photo views are refreshed at once. Interests load asynchronously in renderInterests.
        reloadMainPhoto()
        updatePhotoViews()
        renderInterests()
    }

    /**
     * Marks the main photo as the image target. With no main photo the target is null, so
     * onImagesGot appends the image as the new main photo.
     */
    fun onMainPhotoClick() {
        selectedPhoto = getMainPhoto()

        _state.value = _state.value.copy(
            showImageChooser = Event(Unit),
        )
    }

    /**
     * The menu is offered only when a main photo exists. Deleting it makes the first remaining
     * photo the main one before the views refresh.
     */
    fun onMainPhotoLongClick() {
        getMainPhoto()?.let { mainPhoto ->
            dialog.showMenu(mapOf(
                BottomSheetMenuItem.PHOTO_CHANGE to {
                    onMainPhotoClick()
                },
                BottomSheetMenuItem.PHOTO_DELETE to {
                    removePhoto(mainPhoto)
                    photos.firstOrNull()?.main = true
                    reloadMainPhoto()
                    updatePhotoViews()
                    updateActionMenuStatus()
                },
            ))
        }
    }

    /**
     * A dummy item (the add slot) clears the target, so a picked image is appended. A photo with a
     * thumbnail opens a change/delete menu; an empty thumbnail opens the chooser directly.
     */
    fun onPhotoClick(photo: Photo) {
        selectedPhoto = if (photo.isDummy()) null else photo
        if (photo.photoThumbnailUrl.isNotEmpty()) {
            dialog.showMenu(mapOf(
                BottomSheetMenuItem.PHOTO_CHANGE to {
                    _state.value = _state.value.copy(
                        showImageChooser = Event(Unit),
                    )
                },
                BottomSheetMenuItem.PHOTO_DELETE to {
                    removePhoto(photo)
                },
            ))
        } else {
            _state.value = _state.value.copy(
                showImageChooser = Event(Unit),
            )
        }
    }

    /**
     * Only the first path is used, and an empty list does nothing.
     */
    fun onImagesGot(imageFilePaths: List<String>) {
        val picturePath = imageFilePaths.firstOrNull() ?: return

        // A targeted photo keeps its id. If stored, its local path now fails the "http" check, so
        // it counts as updated.
        selectedPhoto?.photoUrl = picturePath
        selectedPhoto?.photoThumbnailUrl = picturePath

        // A new photo is main only if none exists. Its position is size + 1, so with 2 photos it
        // gets position 3.
        if (selectedPhoto == null) {
            photos += Photo().apply {
                main = getMainPhoto() == null
                position = photos.size + 1
                photoUrl = picturePath
                photoThumbnailUrl = picturePath
            }
        }

        reloadMainPhoto()
        updatePhotoViews()
        updateActionMenuStatus()
    }

    /**
     * Only stored photos (positive id) are recorded for deletion on the server. New ones are just
     * dropped from the list.
     */
    private fun removePhoto(removedPhoto: Photo) {
        if (removedPhoto.id > 0L) deletePhotos.add(removedPhoto)
        photos = photos - removedPhoto
        updateActionMenuStatus()
        updatePhotoViews()
    }

    fun onGenderChange(gender: Gender) {
        this.gender = gender
        reloadMainPhoto()
        // 性別の変更があった場合、何を変更せずとも保存ボタンが押せるようにする
        updateActionMenuStatus()
    }

    fun onNicknameTextChange(text: String) {
        this.nickname = text
        updateActionMenuStatus()
    }

    fun onAgeTextChange(age: String) {
        _state.value = _state.value.copy(age = age)
        updateActionMenuStatus()
    }

    /**
     * The filtered text is stored, but the counter shows the raw text length.
     */
    fun onBioTextChange(text: String) {
        val proceededText = text.nicknameFilter()

        this.biography = proceededText
        _state.value = _state.value.copy(biographyCount = text.length)
        updateActionMenuStatus()
    }

    fun onPlaceTextChange(place: String) {
        _state.value = _state.value.copy(place = place)
        updateActionMenuStatus()
    }

    /**
     * Adding is refused at five selections, but removing a selected one still works. A selected id
     * is removed; otherwise the matching fetched interest, if any, is added.
     */
    fun onClickInterest(id: Long?) {
        if (myInterests.size >= 5 && myInterests.firstOrNull { it.id == id } == null) return

        val mutated = myInterests.removeIf { it.id == id }
        if (!mutated) {
            val interest = interests.firstOrNull { it.id == id }
            if (interest != null) {
                myInterests.add(interest)
            }
        }
        // Rewrites isEnable on each fetched interest object, then emits the same list.
        val items = interests.map {
            it.isEnable = myInterests.any { myInterest ->
                myInterest.id == it.id
            }
            it
        }

        _state.value = _state.value.copy(showInterestItems = Event(items))
        updateActionMenuStatus()
    }

    /**
     * With the alert flag on and an age set, an age under 18 shows the alert and stops; an age of
     * 0 skips this check. Ban words are checked next, then the code signs up or updates.
     */
    fun onActionMenuClick(signupFrom: String?) {
        if (featureConfig.yayUnder18AlertEnabled && getAge() != 0) {
            val age = getAge()
            if (age < 18) {
                _state.value = _state.value.copy(showPromoteYayAlert = Event(Unit))
                return
            }
        }

        if (!canSave()) return
        if (isSignUp()) {
            signUp(signupFrom)
        } else {
            updateUser()
        }
    }

    fun onPlaceButtonClick() {
        // The first option is the not-specified label, which getPlace later turns into an empty
        // place.
        val options = (listOf(stringSource.getString(R.string.not_specified)) + prefectureSource.prefectures())
            .map {
                DialogButton(
                    text = it,
                    onClickLambda = { onPlaceTextChange(it) },
                )
            }
        DialogHelper.showOptions(dialog, options = options)
    }

    fun onAgeButtonClick() {
        // Ages run from 13 (alert flag on) or 18 up to 80. Picking an age under 18 is caught in
        // onActionMenuClick.
        val minAge = if (featureConfig.yayUnder18AlertEnabled) 13 else 18
        val maxAge = 80

        val options = (listOf(stringSource.getString(R.string.not_specified)) + (minAge..maxAge).map {
            it.toString()
        }).map {
                DialogButton(
                    text = it,
                    onClickLambda = { onAgeTextChange(it) },
                )
            }
        DialogHelper.showOptions(dialog, options = options)
    }

    /**
     * Emits the current main photo URL, or an empty string when there is no main photo.
     */
    fun reloadMainPhoto() {
        _state.value = _state.value.copy(
            reloadMainPhoto = Event(getMainPhotoUrl()),
        )
    }

    /**
     * Event-wrapped fields carry one-shot signals. Plain fields hold values the view shows,
     * including the age and place text that getAge and getPlace read.
     */
    data class State(
        val reloadMainPhoto: Event<String>? = null,
        val showPromoteYayAlert: Event<Unit>? = null,
        val showImageChooser: Event<Unit>? = null,
        val updateViewStates: Event<Triple<Boolean, Boolean, String>>? = null,
        val showInterestItems: Event<List<Interest>>? = null,
        val actionMenuStatus: Boolean = false,
        val additionalPhotoItems: List<AdditionalPhotoAdapter.Item> = emptyList(),
        val place: String = "",
        val biographyCount: Int = 0,
        val age: String = "",
    )

    /**
     * Does nothing when the feature is off. Otherwise it loads the user's selection, fetches all
     * interests and marks the selected ones enabled. Success emits the list; any thrown error goes
     * to fail.
     */
    private fun renderInterests() = viewModelScope.launch {
        runCatching {
            if (!isEnabled(featureToggle.userInterestsStatus())) return@launch

            myInterests = userInteractor.interests.toMutableList()

            interests = interestInteractor.fetchInterests()
            interests.map { interest ->
                interest.isEnable = myInterests.any { myInterest ->
                    myInterest.id == interest.id
                }
                interest
            }
        }.onSuccess {
            _state.value = _state.value.copy(showInterestItems = Event(it))
        }.onFailure {
            fail(it)
        }
    }
}
