package interactor

/** The chat screen's name for the ID-card check rules of the presenter generation ([shouldBlockPosting], [isCheckInProgress]). */
typealias IdCardCheckInteractor = jp.bralevio.android.core.user.IdCardCheckPolicy
