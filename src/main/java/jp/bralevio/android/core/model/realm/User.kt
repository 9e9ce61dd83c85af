/*
 * Realm-persisted user record with profile, follow, VIP and counter fields, a derived registration
 * check, and an identity based solely on id.
 */
package jp.bralevio.android.core.model.realm

import io.realm.RealmList
import io.realm.RealmObject

open class User : RealmObject() {

    //ユーザーID
    var id: Long = 0

    //twitterID
    var twitterId: String? = null

    //ニックネーム
    var nickname: String? = null

    //ユーザーID
    var username: String? = null

    //禁止
    var banned: Boolean = false
    //mail
    var email: String? = null
    var phoneOn: Boolean = false
    //登録日時
    var createdAt: Long = 0
    //最後にログインした時の日時
    var lastLoggedinAt: Long = 0
    //在住
    var place: String? = null
    //性別
    var gender: Int? = null
    //年齢
    var age: Int? = null
    //自己紹介
    var biography: String? = null
    //プロフィールアイコン
    var profileIcon: String? = null
    //プロフィールアイコンサムネイル
    var profileIconThumbnail: String? = null
    //プッシュ通知
    var pushNotification: Boolean = false
    var uuid: String? = null
    var birthDate: String? = null
    var idVerified: Boolean = false
    var recentlyKenta: Boolean = false
    var postsCount: Int = 0
    var followersCount: Int = 0
    var followingsCount: Int = 0
    var following: Boolean = false
    var followedBy: Boolean = false
    var followPending: Boolean = false
    var isPrivate: Boolean = false
    var mutualChat: Boolean = false
    var vip: Boolean = false
    var vipUntil: Long = 0
    var lineConnected: Boolean = false
    var mobileNumber: String? = null
    var photos: RealmList<Photo> = RealmList()
    var dangerousUser: Boolean = false
    var videoOn: Boolean = false
    var displayBirthDay: Boolean? = null
    var isOnline: Boolean = false
    var numberOfInterest: Int = 0

    /**
     * ユーザー登録している場合には`true`を。
     */
    val isRegistered: Boolean
        get() = if (twitterId == null || twitterId!!.isEmpty()) {
            !(email == null || email!!.isEmpty())
        } else {
            true
        }

    override fun equals(other: Any?): Boolean {
        // Users are equal exactly when their ids match; for null or a non-User the safe cast
        // yields null, so the comparison is false.
        val l: Long = id
        return l == (other as? User)?.id
    }

    override fun hashCode(): Int {
        // Depends only on id, which keeps it consistent with equals; toInt keeps the low 32 bits,
        // so distinct ids can share a hash code.
        return id.toInt()
    }


}
