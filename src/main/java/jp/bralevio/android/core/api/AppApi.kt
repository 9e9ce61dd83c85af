/*
 * Declares the Retrofit endpoints the app calls on its backend, grouped by feature: users,
 * activities, visitors, follows, posts, account, notifications, payments, ID checks, chat, calls
 * and account linking. Each method turns its arguments into path segments, query parameters,
 * multipart parts or a request body object. Reads return an RxJava Single of a response type, and
 * writes with no result return a Completable that only completes or fails. The interface holds no
 * state; Retrofit builds its implementation, and each returned Single or Completable sends its
 * request when subscribed. Several methods send exactly the same request under different names.
 */
package jp.bralevio.android.core.api

import io.reactivex.Completable
import io.reactivex.Single
import jp.bralevio.android.core.api.request.LoginEmailUserRequest
import jp.bralevio.android.core.api.request.LoginSnsUserRequest
import jp.bralevio.android.core.api.request.MatchCallRequest
import jp.bralevio.android.core.api.request.ReadAttachmentRequest
import jp.bralevio.android.core.api.request.SearchUsersRequest
import jp.bralevio.android.core.api.response.AdditionalSettingsResponse
import jp.bralevio.android.core.api.response.CreateChatRoomResponse
import jp.bralevio.android.core.api.response.CreateUserResponse
import jp.bralevio.android.core.api.response.GetChatRoomResponse
import jp.bralevio.android.core.api.response.GetChatRoomsResponse
import jp.bralevio.android.core.api.response.GetFollowRequestsResponse
import jp.bralevio.android.core.api.response.GetFollowUsersResponse
import jp.bralevio.android.core.api.response.GetFootprintsResponse
import jp.bralevio.android.core.api.response.GetMessagesResponse
import jp.bralevio.android.core.api.response.GetPhoneStatusResponse
import jp.bralevio.android.core.api.response.GetPostLikersResponse
import jp.bralevio.android.core.api.response.GetPostResponse
import jp.bralevio.android.core.api.response.GetPostTagsResponse
import jp.bralevio.android.core.api.response.GetPostsResponse
import jp.bralevio.android.core.api.response.GetUserActivitiesResponse
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.api.response.GetUserTimestampResponse
import jp.bralevio.android.core.api.response.GetUsersResponse
import jp.bralevio.android.core.api.response.IdCardCheckRequestResponse
import jp.bralevio.android.core.api.response.MatchCallResponse
import jp.bralevio.android.core.api.response.MatchCallsResponse
import jp.bralevio.android.core.api.response.SendMessageResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AppApi {
    // ユーザー関連
    @Multipart
    @POST("api/v3/users") fun createUser(
        @Part("timestamp") timestamp: Long,
        @Part("api_key") apiKey: String,
        @Part("uuid") uuid: String,
        @Part("signed_info") deviceToken: String,
        @Part("app") app: String,
        @Part("app_version") appVersion: String,
        @Part("signed_version") signedVersion: String,
        @Part("nickname") nickname: String,
        @Part("gender") gender: Int?,
        @Part("age") age: Int?,
        @Part("place") place: String?,
        @Part("biography") biography: String?,
        @Part("profile_icon\"; filename=\"profile_icon.jpg") profileIcon: RequestBody? = null
    ): Single<CreateUserResponse>

    /**
     * Sends the same timestamp, api_key, uuid and signed_info parts as createUser, plus the
     * existing user_id, and is answered with the same CreateUserResponse type. All of its
     * parameters are non-null, so every part is always present.
     */
    @Multipart
    @POST("v2/users/restore") fun restoreUser(
        @Part("user_id") userId: Long,
        @Part("api_key") apiKey: String,
        @Part("uuid") uuid: String,
        @Part("timestamp") timestamp: Long,
        @Part("signed_info") deviceToken: String
    ): Single<CreateUserResponse>

    /**
     * A plain GET with no parameters; the timestamp comes back inside GetUserTimestampResponse.
     */
    @GET("v2/users/timestamp") fun getTimestamp(): Single<GetUserTimestampResponse>

    /**
     * All six parts are non-null Strings, so each request carries every one of them; the
     * Completable ignores any response body.
     */
    @Multipart
    @POST("v1/users/device_tokens/new") fun sendToken(
        @Part("device_token") deviceToken: String,
        @Part("device_type") deviceType: String,
        @Part("uuid") uuid: String,
        @Part("os_version") osVersion: String,
        @Part("app_version") appVersion: String,
        @Part("app") app: String
    ): Completable

    /**
     * The id fills the path segment, so 42 requests v2/users/42.
     */
    @GET("v2/users/{id}") fun getUserProfile(@Path("id") userId: Long): Single<GetUserResponse>

    /**
     * Every filter defaults to null, and Retrofit drops null query parameters, so a bare call
     * sends only page=0. Passing page = null drops the page as well. searchUsers sends to the same
     * path with a different set of filters.
     */
    @GET("v1/users/search") fun searchUser(
        @Query("page") page: Int? = START_PAGE,
        @Query("from_timestamp") fromTimestamp: Long? = null,
        @Query("gender") genderId: Int? = null,
        @Query("from_age") fromAge: Int? = null,
        @Query("to_age") toAge: Int? = null,
        @Query("place") place: String? = null,
        @Query("nickname") nickname: String? = null,
        @Query("biography") bio: String? = null,
        @Query("not_recent_gomimushi") removedNonActiveUsers: Boolean? = null,
        @Query("recommend") recommendedUsers: Boolean? = null,
        @Query("similar_age") matchingAgeUsers: Boolean? = null
    ): Single<GetUsersResponse>

    /**
     * The trailing slash is kept, so the URL ends in list_uuid/?uuid= followed by the encoded
     * uuid.
     */
    @GET("v2/users/list_uuid/") fun getUsersFromUuid(
        @Query("uuid") uuid: String
    ): Single<GetUsersResponse>

    /**
     * Only nickname is always sent. Null gender, age, place, biography, username, is_private or
     * display_birthday are left out rather than sent empty, and the icon uses the filename form
     * described above createUser.
     */
    @Multipart
    @POST("v1/users/edit") fun updateUser(
        @Part("nickname") nickname: String,
        @Part("gender") gender: Int?,
        @Part("age") age: Int?,
        @Part("place") place: String?,
        @Part("biography") biography: String?,
        @Part("profile_icon\"; filename=\"profile_icon.jpg") profileIcon: RequestBody? = null,
        @Part("username") username: String? = null,
        @Part("is_private") isPrivate: Boolean? = null,
        @Part("display_birthday") displayBirthday: Boolean? = null
    ): Completable

    /**
     * A POST with no parameters, so the request goes out with an empty body.
     */
    @POST("v1/users/destroy") fun destroyUser(): Completable

    /**
     * The page is non-null and defaults to START_PAGE, so a bare call asks for page 0.
     */
    @GET("v1/users/activities") fun getV1Activities(
        @Query("page") page: Int = START_PAGE
    ): Single<GetUserActivitiesResponse>

    /** The activity service's [limit] activities of [app] older than [cursor] (the last page's last_timestamp; null: the newest). */
    @GET("v1/apps/{app}/activities") fun getActivities(
        @Path("app") app: String,
        @Query("cursor") cursor: Long?,
        @Query("limit") limit: Int
    ): Single<GetUserActivitiesResponse>

    /** The interests that users can pick. */
    @GET("v1/interests") fun getInterests(): Single<InterestsResponse>

    /**
     * Sends the same request as getUserActivities; this path has the api/v3 prefix rather than a
     * v1 or v2 one.
     */
    @GET("api/v3/users/activities") fun getV3Activities(
        @Query("page") page: Int = START_PAGE
    ): Single<GetUserActivitiesResponse>

    // Recent Visitors関連
    @GET("v2/users/footprints") fun getFootprints(
        @Query("page") page: Int = START_PAGE,
        @Query("per_page") perPage: Int? = null,
        @Query("filter") filter: String? = null
    ): Single<GetFootprintsResponse>

    /**
     * Both ids go into the path, so user 7 and footprint 99 give DELETE v2/users/7/footprints/99.
     */
    @DELETE("v2/users/{id}/footprints/{footprint_id}") fun deleteFootprint(
        @Path("id") userId: Long,
        @Path("footprint_id") footprintId: Long
    ): Completable

    // 非公開アカウント関連
    @POST("v2/users/{id}/followers") fun getFollowers(
        @Path("id") userId: Long,
        @Query("from_follow_id") fromFollowId: Long? = null,
        @Body body: SearchUsersRequest
    ): Single<GetFollowUsersResponse>

    /**
     * Like getFollowers above, this is a POST whose filters travel in the SearchUsersRequest body,
     * while the cursor is a query parameter. A null fromFollowId is omitted, which asks for the
     * list from its start. getFollowUsers sends exactly this request.
     */
    @POST("v2/users/{id}/followings") fun getFollowings(
        @Path("id") userId: Long,
        @Query("from_follow_id") fromFollowId: Long? = null,
        @Body body: SearchUsersRequest
    ): Single<GetFollowUsersResponse>

    /**
     * A bodiless POST to the user's follow path; unfollowUser below mirrors it.
     */
    @POST("v2/users/{id}/follow") fun followUser(@Path("id") userId: Long): Completable

    @POST("v2/users/{id}/unfollow") fun unfollowUser(@Path("id") userId: Long): Completable

    /**
     * A null fromTimestamp is omitted, so a bare call asks for the newest requests.
     */
    @GET("v2/users/follow_requests") fun getFollowRequests(
        @Query("from_timestamp") fromTimestamp: Long? = null
    ): Single<GetFollowRequestsResponse>

    /**
     * The action is sent as a free string part, so the accepted values rest with the server.
     * updateFollowRequest sends exactly this request.
     */
    @Multipart
    @POST("v2/users/{user_id}/follow_request") fun respondToFollowRequest(
        @Path("user_id") recipientId: Long,
        @Part("action") action: String
    ): Completable

    // AP投稿関連
    @GET("v1/posts/timeline") fun getV1AllTimeline(
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /**
     * user_id is a required query parameter, not a path segment. getUserPosts with version 1
     * builds the same request.
     */
    @GET("v1/posts/user_timeline") fun getV1UserTimeline(
        @Query("user_id") userId: Long,
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /**
     * The fromPostId cursor is omitted when null, which asks for the first page.
     */
    @GET("v2/posts/following_timeline") fun getFollowingTimeline(
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /**
     * Differs from getV1AllTimeline only in its v2 prefix.
     */
    @GET("v2/posts/timeline") fun getV2AllTimeline(
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /** The posts on the signed-in user's interests. */
    @GET("v2/posts/interest_timeline") fun getInterestTimeline(): Single<GetPostsResponse>

    /**
     * getUserPosts with version 2 builds the same request.
     */
    @GET("v2/posts/user_timeline") fun getV2UserTimeline(
        @Query("user_id") userId: Long,
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /**
     * Retrofit percent-encodes path values by default, so a tag holding a space or slash stays
     * inside one segment; for example "a b" becomes a%20b. A null number is left out.
     */
    @GET("v2/posts/tags/{tag}") fun getHashtagTimeline(
        @Path("tag") hashtag: String,
        @Query("from_post_id") fromPostId: Long? = null,
        @Query("number") number: Int? = null
    ): Single<GetPostsResponse>

    /**
     * Each of the four screenshot parts names its own filename, so each arrives as a separate file
     * upload; a null screenshot leaves its part out.
     */
    @Multipart
    @POST("v2/posts/{post_id}/report") fun reportPost(
        @Path("post_id") postId: Long,
        @Part("opponent_id") opponentId: Long,
        @Part("category_id") categoryId: Long,
        @Part("reason") reason: String,
        @Part("screenshot\"; filename=\"screenshot.jpg") screenshot: RequestBody?,
        @Part("screenshot_2\"; filename=\"screenshot_2.jpg") screenshot2: RequestBody?,
        @Part("screenshot_3\"; filename=\"screenshot_3.jpg") screenshot3: RequestBody?,
        @Part("screenshot_4\"; filename=\"screenshot_4.jpg") screenshot4: RequestBody?
    ): Completable

    /**
     * Fetches one post by id from the v1 path, while the report call above uses the v2 path.
     */
    @GET("v1/posts/{id}") fun getPost(@Path("id") id: Long): Single<GetPostResponse>

    /**
     * Same four-screenshot scheme as reportPost but without opponent_id; category_id and reason
     * are always sent.
     */
    @Multipart
    @POST("v2/users/{user_id}/report") fun reportUser(
        @Path("user_id") userId: Long,
        @Part("category_id") categoryId: Long,
        @Part("reason") reason: String,
        @Part("screenshot\"; filename=\"screenshot.jpg") screenshot: RequestBody?,
        @Part("screenshot_2\"; filename=\"screenshot_2.jpg") screenshot2: RequestBody?,
        @Part("screenshot_3\"; filename=\"screenshot_3.jpg") screenshot3: RequestBody?,
        @Part("screenshot_4\"; filename=\"screenshot_4.jpg") screenshot4: RequestBody?
    ): Completable

    /**
     * A null inReplyTo drops the in_reply_to part, so the post is sent without a parent.
     */
    @Multipart
    @POST("v1/posts/new") fun createPost(
        @Part("text") text: String,
        @Part("in_reply_to") inReplyTo: Long? = null
    ): Completable

    /** A group call's post: the server opens the call ([callType] "voice" or "vdo", in [category]) and returns the post with it. */
    @Multipart
    @POST("v1/posts/new_conference_call") fun createCallPost(
        @Part("text") text: String,
        @Part("call_type") callType: String?,
        @Part("category") category: String?
    ): Single<GetPostResponse>

    /** The background-music tracks of the group calls. */
    @GET("v1/bgms") fun getBgms(): Single<BgmsResponse>

    /**
     * A bodiless POST; unlikePost below is its mirror on the unlike path.
     */
    @POST("v1/posts/{id}/like") fun likePost(@Path("id") id: Long): Completable

    @POST("v1/posts/{id}/unlike") fun unlikePost(@Path("id") id: Long): Completable

    /**
     * Retrofit writes one part per list element, all named post_ids[], so the list [1, 2] becomes
     * two parts.
     */
    @Multipart
    @POST("v2/posts/like") fun bulkLikePosts(
        @Part("post_ids[]") postIds: List<Long>
    ): Completable

    /**
     * A multipart POST that returns data: the tagSubstring goes in the tag part, and the matching
     * tags come back in GetPostTagsResponse.
     */
    @Multipart
    @POST("v1/posts/recommended_tag") fun getRecommendedPostTags(
        @Part("tag") tagSubstring: String
    ): Single<GetPostTagsResponse>

    /**
     * Deletion is a POST to a destroy path, not an HTTP DELETE.
     */
    @POST("v1/posts/{id}/destroy") fun removePost(@Path("id") id: Long): Completable

    /**
     * from_id is the paging cursor and is left out when null.
     */
    @GET("v1/posts/{id}/likers") fun getPostLikers(
        @Path("id") postId: Long,
        @Query("from_id") fromId: Long? = null
    ): Single<GetPostLikersResponse>

    /**
     * The fromPostId value fills the {id} segment of the conversations path, while paging uses the
     * page parameter, which defaults to 0.
     */
    @GET("v1/conversations/{id}") fun getConversation(
        @Path("id") fromPostId: Long,
        @Query("page") page: Int = START_PAGE
    ): Single<GetPostsResponse>

    // Account関連
    @Multipart
    @POST("v2/users/login_update") fun saveAccountWithEmail(
        @Part("email") email: String,
        @Part("password") password: String,
        @Part("current_password") currentPassword: String?
    ): Completable

    /**
     * saveAccountWithEmail above leaves current_password out when it is null; this call sends only
     * the email.
     */
    @Multipart
    @POST("v2/users/forgot_password") fun forgotPassword(
        @Part("email") email: String
    ): Completable

    /**
     * Blocking uses the v1 path, while unblocking and the blocked list use v2.
     */
    @POST("v1/users/{id}/block") fun blockUser(@Path("id") userId: Long): Completable

    @POST("v2/users/{id}/unblock") fun unblockUser(@Path("id") userId: Long): Completable

    /**
     * Paged by page number, defaulting to START_PAGE.
     */
    @GET("v2/users/blocked") fun getBlockedUsers(
        @Query("page") page: Int = START_PAGE
    ): Single<GetUsersResponse>

    /**
     * Carries the same signing fields as createUser, namely app_version, timestamp, api_key,
     * signed_version, signed_info and uuid, all non-null, plus the user id in the path.
     */
    @Multipart
    @POST("api/v3/users/{id}/reduce_penalty") fun reduceKentaPenalty(
        @Path("id") userId: Long,
        @Part("app_version") appVersion: String,
        @Part("timestamp") timestamp: Long,
        @Part("api_key") apiKey: String,
        @Part("signed_version") signedVersion: String,
        @Part("signed_info") signedInfo: String,
        @Part("uuid") uuid: String
    ): Completable

    // Notification関連
    @GET("v1/users/additonal_notification_setting") fun getAdditionalSettings(): Single<AdditionalSettingsResponse>

    /**
     * Posts to the same path that getAdditionalSettings above reads with GET. The on flag travels
     * as an Int part, not a Boolean like the flags of updateUser.
     */
    @Multipart
    @POST("v1/users/additonal_notification_setting") fun setAdditionalSettingEnabled(
        @Part("mode") optionType: String,
        @Part("on") enabled: Int
    ): Completable

    /**
     * Uses the same Int on part as setAdditionalSettingEnabled, but with no mode part.
     */
    @Multipart
    @POST("v1/users/notification_setting") fun setAllNotificationsEnabled(
        @Part("on") enabled: Int
    ): Completable

    // VIP関連
    @Multipart
    @POST("v1/payments/subscribe") fun subscribeVip(
        @Part("receipt_data") receipt: String,
        @Part("order_id") orderId: String,
        @Part("product_id") productId: String,
        @Part("timestamp") timestamp: Long,
        @Part("signed_info") signedInfo: String,
        @Part("store") store: String = "android"
    ): Completable

    /**
     * subscribeVip above defaults store to "android", so callers may leave it out. This refresh
     * call is a bodiless POST.
     */
    @POST("v1/payments/refresh_subscription") fun refreshVipSubscription(): Completable

    /**
     * Retrofit writes parts in parameter order, and this method takes signed_info before
     * timestamp, the reverse of subscribeVip; named arguments keep the two Strings and the Long in
     * their places.
     */
    @Multipart
    @POST("v1/payments/buy_unban") fun removePenalty(
        @Part("receipt_data") receipt: String,
        @Part("product_id") productId: String,
        @Part("signed_info") signedInfo: String,
        @Part("timestamp") timestamp: Long,
        @Part("store") store: String = "android"
    ): Completable

    // 年齢確認関連
    @GET("v1/users/id_check_requests") fun getIdCardCheckRequest(): Single<IdCardCheckRequestResponse>

    /**
     * A GET whose only input is the auuid query value; the Completable ignores the response body.
     */
    @GET("v1/users/refresh_id_check") fun refreshIdCardCheckStatus(
        @Query("auuid") accessUuid: String
    ): Completable

    /**
     * A bodiless POST with no parameters.
     */
    @POST("v1/users/create_id_check_activity") fun createIdCardCheckingActivity(): Completable

    /**
     * reason defaults to "" and is non-null, so its part is always sent, empty when the caller
     * gives none, unlike the nullable parts elsewhere that are left out.
     */
    @Multipart
    @POST("v1/users/request_id_check") fun requestIdCardCheck(
        @Part("required") required: Boolean,
        @Part("reason") reason: String = ""
    ): Completable

    // Message & ChatRoom関連
    @GET("v1/chat_rooms") fun getAllChatRooms(
        @Query("page") page: Int = START_PAGE
    ): Single<GetChatRoomsResponse>

    /**
     * getAllChatRooms above pages by number. This call instead takes a from_time value, which is
     * omitted when null.
     */
    @GET("v1/chat_rooms/updated") fun refreshChatRooms(
        @Query("from_time") fromTime: Long? = null
    ): Single<GetChatRoomsResponse>

    /**
     * Fetches one room through the v2 path, while creation and deletion use v1.
     */
    @GET("v2/chat_rooms/{id}") fun getChatRoom(@Path("id") chatRoomId: Long): Single<GetChatRoomResponse>

    /**
     * matching_id and from_matching are left out when null, so a plain call sends only
     * with_user_id.
     */
    @Multipart
    @POST("v1/chat_rooms/new") fun createChatRoom(
        @Part("with_user_id") userId: Long,
        @Part("matching_id") matchingId: Long? = null,
        @Part("from_matching") fromMatching: Boolean? = null,
    ): Single<CreateChatRoomResponse>

    /**
     * A bodiless POST carrying only the room id in the path.
     */
    @POST("v1/chat_rooms/{id}/screen_captured") fun sendChatMediaScreenshotNotification(
        @Path("id") chatRoomId: Long
    ): Completable

    /**
     * Like removePost, deletion is a POST to a destroy path.
     */
    @POST("v1/chat_rooms/{id}/destroy") fun removeChatRoom(
        @Path("id") chatRoomId: Long
    ): Completable

    /**
     * from_id and to_id are each optional; with both null, the request has no query string.
     */
    @GET("v2/chat_rooms/{id}/messages") fun getMessages(
        @Path("id") chatRoomId: Long,
        @Query("from_id") fromId: Long? = null,
        @Query("to_id") toId: Long? = null
    ): Single<GetMessagesResponse>

    /**
     * message_type and text are always sent. The attachment uses the filename form and is named
     * image.jpg. A null image or callType drops its part.
     */
    @Multipart
    @POST("v1/chat_rooms/{id}/messages/new") fun sendMessage(
        @Path("id") roomId: Long,
        @Part("message_type") type: String,
        @Part("text") content: String,
        @Part("attachment\"; filename=\"image.jpg") imgFile: RequestBody? = null,
        @Part("call_type") callType: String? = null
    ): Single<SendMessageResponse>

    /**
     * Both the room id and the message id fill path segments; there is no body.
     */
    @POST("v2/chat_rooms/{id}/messages/{message_id}/read") fun readMessage(
        @Path("id") chatRoomId: Long,
        @Path("message_id") messageId: Long
    ): Completable

    /**
     * The ReadAttachmentRequest object is serialized by the Retrofit converter as the request
     * body.
     */
    @POST("v1/chat_rooms/{id}/attachments_read") fun readAttachment(
        @Path("id") chatRoomId: Long,
        @Body body: ReadAttachmentRequest
    ): Completable

    // 通話関連
    @GET("v1/calls/phone_status/{opponent_id}") fun getCallStatus(
        @Path("opponent_id") opponentId: Long
    ): Single<GetPhoneStatusResponse>

    /**
     * user_ids[] becomes one part per id, next to the room id and URL. inviteToCall instead names
     * the conference in the path.
     */
    @Multipart
    @POST("v1/calls/invite") fun inviteUsersToCall(
        @Part("user_ids[]") userIds: List<Long>,
        @Part("room_id") chatRoomId: Long,
        @Part("room_url") chatRoomUrl: String
    ): Completable

    /**
     * callSid defaults to "", so the call_sid part is always sent. The reply reuses
     * SendMessageResponse.
     */
    @Multipart
    @POST("v1/calls/start_conference_call") fun startConferenceCall(
        @Part("conference_id") conferenceId: Long,
        @Part("call_sid") callSid: String = ""
    ): Single<SendMessageResponse>

    /**
     * Takes the same two parts as startConferenceCall, with the same empty callSid default.
     */
    @Multipart
    @POST("v1/calls/leave_conference_call") fun finishConferenceCall(
        @Part("conference_id") conferenceId: Long,
        @Part("call_sid") callSid: String = ""
    ): Completable

    /**
     * A leading slash makes Retrofit resolve the path against the host root and drop any path in
     * the base URL: with a base URL ending in /api/, this still goes to /v1/calls/match_calls. The
     * three match-call methods below do the same.
     */
    @POST("/v1/calls/match_calls") fun requestMatchCall(
        @Body body: MatchCallRequest
    ): Single<MatchCallResponse>

    /**
     * A GET on the same path that requestMatchCall posts to.
     */
    @GET("/v1/calls/match_calls") fun getMatchCalls(): Single<MatchCallsResponse>

    /**
     * The request id fills {id}; deleteMatchCall below uses the same path with DELETE.
     */
    @GET("/v1/calls/match_calls/{id}") fun getMatchCall(
        @Path("id") requestId: Long
    ): Single<MatchCallResponse>

    @DELETE("/v1/calls/match_calls/{id}") fun deleteMatchCall(
        @Path("id") requestId: Long
    ): Completable

    // アカウント連携関連
    @POST("v2/users/sign_in_with_sns") fun loginWithSns(
        @Body body: LoginSnsUserRequest
    ): Single<CreateUserResponse>

    /**
     * loginWithSns above and loginSnsUser send the same login request, while this call and
     * connectSnsUser send the same connect request, all with a LoginSnsUserRequest body.
     */
    @POST("v2/users/sns/connect") fun connectAccountWithSns(
        @Body body: LoginSnsUserRequest
    ): Completable

    /**
     * Only the provider string is sent; disconnectSns sends exactly this request.
     */
    @Multipart
    @POST("v2/users/sns/disconnect") fun disconnectAccountWithSns(
        @Part("provider") provider: String
    ): Completable

    /**
     * The email credentials travel as a LoginEmailUserRequest body, not as multipart parts, and
     * the reply uses the CreateUserResponse type of the other sign-in calls.
     */
    @POST("v2/users/login_with_email") fun loginWithEmail(
        @Body body: LoginEmailUserRequest
    ): Single<CreateUserResponse>

    // Calls of the newer screens (hima users, search, profile, activities, settings, group calls)
    @GET("v1/hima_users") fun getHimaUsers(
        @Query("from_id") fromId: Long? = null,
        @Query("number") number: Int
    ): Single<HimaUsersResponse>

    /**
     * getHimaUsers above requires number, while fromId is left out when null. This start call is a
     * bodiless POST.
     */
    @POST("v1/hima_users/start") fun startHimaNow(): Completable

    /** The followings whose birthday falls in the next [days] days, today first. */
    @GET("v1/users/followings/birthdays") fun getFollowingBirthdays(
        @Query("days") days: Int
    ): Single<FollowingBirthdayListResponse>

    /**
     * Sends the same request as getV3Activities.
     */
    @GET("api/v3/users/activities") fun getUserActivities(
        @Query("page") page: Int = START_PAGE
    ): Single<GetUserActivitiesResponse>

    /**
     * The version fills part of the first segment, so 2 gives v2/posts/user_timeline and 1 gives
     * the v1 path. It reproduces getV1UserTimeline or getV2UserTimeline.
     */
    @GET("v{version}/posts/user_timeline") fun getUserPosts(
        @Path("version") version: Long,
        @Query("user_id") userId: Long,
        @Query("from_post_id") fromPostId: Long? = null
    ): Single<GetPostsResponse>

    /**
     * Shares the path and its first seven parameters with searchUser, but adds body and lifestyle
     * filters. tags is a single string value, and every null filter is left out.
     */
    @GET("v1/users/search") fun searchUsers(
        @Query("page") page: Int? = START_PAGE,
        @Query("from_timestamp") fromTimestamp: Long? = null,
        @Query("gender") genderId: Int? = null,
        @Query("from_age") fromAge: Int? = null,
        @Query("to_age") toAge: Int? = null,
        @Query("place") place: String? = null,
        @Query("height") height: String? = null,
        @Query("body_type") bodyType: String? = null,
        @Query("smoking") smoking: Boolean? = null,
        @Query("drinker") drinker: Boolean? = null,
        @Query("tags") tags: String? = null
    ): Single<GetUsersResponse>

    /**
     * Despite its name, it posts to the followings path, so it sends exactly what getFollowings
     * sends.
     */
    @POST("v2/users/{id}/followings") fun getFollowUsers(
        @Path("id") userId: Long,
        @Query("from_follow_id") fromFollowId: Long? = null,
        @Body body: SearchUsersRequest
    ): Single<GetFollowUsersResponse>

    /**
     * Sends exactly the request of respondToFollowRequest.
     */
    @Multipart
    @POST("v2/users/{user_id}/follow_request") fun updateFollowRequest(
        @Path("user_id") recipientId: Long,
        @Part("action") action: String
    ): Completable

    /**
     * Sends exactly the request of loginWithSns.
     */
    @POST("v2/users/sign_in_with_sns") fun loginSnsUser(
        @Body body: LoginSnsUserRequest
    ): Single<CreateUserResponse>

    /**
     * Sends exactly the request of connectAccountWithSns.
     */
    @POST("v2/users/sns/connect") fun connectSnsUser(
        @Body body: LoginSnsUserRequest
    ): Completable

    /**
     * Sends exactly the request of disconnectAccountWithSns.
     */
    @Multipart
    @POST("v2/users/sns/disconnect") fun disconnectSns(
        @Part("provider") provider: String
    ): Completable

    /**
     * Re-registers the push token before a signed upload; an empty token changes nothing.
     */
    @Multipart
    @POST("v2/users/refresh_token") fun refreshToken(
        @Part("force") force: Boolean,
        @Part("device_token") deviceToken: String
    ): Completable

    /**
     * refreshToken above always sends both of its parts. Here the conference id is in the path,
     * and user_ids[] is repeated once per id.
     */
    @Multipart
    @POST("v1/conference_calls/{id}/invite") fun inviteToCall(
        @Path("id") conferenceId: Long,
        @Part("user_ids[]") userIds: List<Long>
    ): Completable

    /**
     * Sends the locked flag as a Boolean part for the conference named in the path.
     */
    @Multipart
    @POST("v1/conference_calls/{id}/lock") fun updateLocked(
        @Path("id") conferenceId: Long,
        @Part("locked") locked: Boolean
    ): Completable

    /** The host puts [userId] out of the call; a kicked member may join again. */
    @Multipart
    @POST("v1/conference_calls/{id}/kick") fun kickFromCall(
        @Path("id") conferenceId: Long,
        @Part("user_id") userId: Long
    ): Completable

    /** The host puts [userId] out of the call for good. */
    @Multipart
    @POST("v1/conference_calls/{id}/ban") fun banFromCall(
        @Path("id") conferenceId: Long,
        @Part("user_id") userId: Long
    ): Completable

    companion object {
        /**
         * This is the default page of every page parameter above, so paging through those calls
         * starts at 0.
         */
        const val START_PAGE: Int = 0
    }
}
