/*
 * Carries one opponent User; as a data class, equality and hashing compare that user.
 */
package jp.bralevio.android.core.event

import jp.bralevio.android.core.model.realm.User

data class MatchCallEndedEvent(val opponentUser: User)
