package repository

/** The kinds of failure by which the view models pick what to show for an error. */
object ErrorMapper {
    enum class ErrorType { BadRequest, FeatureMaintenance, Offline, UnknownError }
}
