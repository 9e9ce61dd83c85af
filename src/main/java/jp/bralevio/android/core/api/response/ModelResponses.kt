/*
 * The response models that carry the app's model classes (users, posts, chat rooms, calls), under
 * the names AppApi and its callers import from this package; the classes themselves live in
 * jp.bralevio.android.core.api.
 */
package jp.bralevio.android.core.api.response

typealias GetBanWordsResponse = jp.bralevio.android.core.api.BanWordsResponse
typealias GetChatRoomResponse = jp.bralevio.android.core.api.ChatRoomResponse
typealias GetChatRoomsResponse = jp.bralevio.android.core.api.ChatRoomsResponse
typealias GetFollowRequestsResponse = jp.bralevio.android.core.api.FollowRequestsResponse
typealias GetFollowUsersResponse = jp.bralevio.android.core.api.FollowUsersResponse
typealias GetFootprintsResponse = jp.bralevio.android.core.api.FootprintsResponse
typealias GetMessagesResponse = jp.bralevio.android.core.api.MessagesResponse
typealias GetPostLikersResponse = jp.bralevio.android.core.api.PostLikersResponse
typealias GetPostResponse = jp.bralevio.android.core.api.PostResponse
typealias GetPostsResponse = jp.bralevio.android.core.api.PostsResponse
typealias GetUserActivitiesResponse = jp.bralevio.android.core.api.UserActivitiesResponse
typealias GetUserResponse = jp.bralevio.android.core.api.UserResponse
typealias GetUsersResponse = jp.bralevio.android.core.api.UsersResponse
typealias MatchCallResponse = jp.bralevio.android.core.api.MatchCallResponse
typealias SendMessageResponse = jp.bralevio.android.core.api.SendMessageResponse
