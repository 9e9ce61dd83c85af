package interactor

import io.reactivex.Single
import jp.bralevio.android.core.api.UserPhotosRequest
import jp.bralevio.android.core.api.UserResponse
import jp.bralevio.android.core.profile.InitUserRequest

/**
 * Creates the account with the profile fields once its images are ready: the main photo (the first request, or none)
 * goes with the account as its icon.
 */
class SignUpFunction(
    private val photos: List<UserPhotosRequest.UserPhotoRequest>,
    private val userInteractor: UserInteractor,
    private val nickname: String,
    private val gender: Int,
    private val age: Int,
    private val place: String,
    private val biography: String,
) {
    operator fun invoke(uploaded: List<InitUserRequest>): Single<UserResponse> {
        val icon = photos.firstOrNull { it.main == true } ?: photos.firstOrNull()
        return userInteractor.repository.createUser(nickname, gender, age, place, biography, icon?.photoFilename)
    }
}
