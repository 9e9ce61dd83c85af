package jp.bralevio.android.core.matchcall

import jp.bralevio.android.core.model.realm.User

/**
 * マッチングコール中の情報
 */
data class MatchCallInfo(
  val roomId: Long,
  val currentUserId: Long,
  val opponentUser: User,
  val serverUrl: String
)
