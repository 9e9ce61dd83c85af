package event

import jp.bralevio.android.core.model.realm.User

/** EventBus event: [user]'s follow state changed; the lists that show the user refresh it. */
class UpdateFollowUserEvent(val user: User)
