/*
 * Wraps AppApi calls on posts, timelines and likes, plus a few user and chat calls, and returns
 * RxJava Single or Completable streams that run only when subscribed. Stateless mapper objects,
 * passed to map, unwrap response envelopes such as GetPostsResponse into plain post lists. Flags
 * read from apiConfig on each call choose between the v1 and v2 endpoints for the all and user
 * timelines. Many methods add subscribeOn(io()) so the network work runs on the IO scheduler,
 * while the rest return the API's result unchanged.
 */
package jp.bralevio.android.core.user

import androidx.annotation.VisibleForTesting
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Single.just
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers.io
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.HimaUsersResponse
import jp.bralevio.android.core.api.response.GetPostLikersResponse
import jp.bralevio.android.core.api.response.GetPostResponse
import jp.bralevio.android.core.api.response.GetPostsResponse
import jp.bralevio.android.core.model.Post

class PostRepository(
  private val apiConfig: ApiConfig,
  private val api: AppApi
) {
  /** What the ID-card check's view model asks before and after its upload (as the presenter does it). */
  fun refreshToken(force: Boolean, deviceToken: String) = api.refreshToken(force, deviceToken)
  fun getTimestamp() = api.getTimestamp()
  fun searchUsers(
    page: Int, fromTimestamp: Long?, gender: Int?, fromAge: Int?, toAge: Int?, place: String?,
    height: String?, bodyType: String?, smoking: Boolean?, drinker: Boolean?, tags: String?
  ) = api.searchUsers(page, fromTimestamp, gender, fromAge, toAge, place, height, bodyType, smoking, drinker, tags)
  /** Tells the app's server of the ID-card check just sent, which it then lists for the user. */
  fun refreshUser() = api.createIdCardCheckingActivity()

  /**
   * The flag is read on every call, so a change in apiConfig affects the next request. Both
   * endpoints must yield a GetPostsResponse, since both go through AllTimelineMapper.
   */
  fun getAllTimeline(cursor: Long?): Single<List<Post>> {
    val request = if (apiConfig.isV2AllTimeline) {
      api.getV2AllTimeline(cursor)
    } else {
      api.getV1AllTimeline(cursor)
    }

    return request
      .map(AllTimelineMapper)
      .subscribeOn(io())
  }

  fun getFollowingTimeline(cursor: Long?): Single<List<Post>> {
    return api.getFollowingTimeline(cursor)
      .map(FollowingTimelineMapper)
      .subscribeOn(io())
  }

  /**
   * Unlike the other timelines, the response object is returned whole rather than mapped to its
   * posts list.
   */
  fun getUserTimeline(id: Long, cursor: Long? = null): Single<GetPostsResponse> {
    val request = if (apiConfig.isV2UserTimeline) {
      api.getV2UserTimeline(id, cursor)
    } else {
      api.getV1UserTimeline(id, cursor)
    }

    return request.subscribeOn(io())
  }

  fun getHashtagTimeline(
    hashTag: String,
    cursor: Long?,
    limit: Int?
  ): Single<List<Post>> {
    return api.getHashtagTimeline(hashTag, cursor, limit)
      .map(HashtagTimelineMapper)
      .subscribeOn(io())
  }

  /**
   * A null text is sent as an empty string. No subscribeOn is applied, so the request runs on
   * whatever scheduler the caller subscribes on.
   */
  fun createPost(requestPost: Post): Completable {
    return api.createPost(requestPost.text.orEmpty(), requestPost.inReplyTo)
  }

  fun bulkLike(postIds: List<Long>): Completable {
    return api.bulkLikePosts(postIds)
      .subscribeOn(io())
  }

  fun getPost(id: Long): Single<Post> {
    return api.getPost(id)
      .map(PostResponseMapper)
      .subscribeOn(io())
  }

  /**
   * Through !!, this throws NullPointerException when the response has no post, and Single.map
   * turns that into an error signal for the subscriber.
   */
  @VisibleForTesting
  internal object PostResponseMapper : Function<GetPostResponse, Post> {
    override fun apply(it: GetPostResponse) = it.post!!
  }

  fun getConversation(id: Long, count: Int): Single<List<Post>> {
    return api.getConversation(id, count)
      .map(ConversationMapper)
      .subscribeOn(io())
  }

  @VisibleForTesting
  internal object ConversationMapper : Function<GetPostsResponse, List<Post>> {
    override fun apply(it: GetPostsResponse) = it.posts
  }

  fun removePost(id: Long): Completable {
    return api.removePost(id)
      .subscribeOn(io())
  }

  /**
   * Flips the passed post in place before any request is made, then emits that same instance once
   * the like or unlike call completes. Example: liked false with likesCount 4 becomes liked true
   * with 5 and calls likePost. If the call fails, the error is emitted and the object keeps the
   * new values.
   */
  fun toggleLike(post: Post): Single<Post> {
    val nextLiked = !post.liked
    post.liked = nextLiked
    post.likesCount += if (nextLiked) 1 else -1

    val request = if (nextLiked) {
      api.likePost(post.id)
    } else {
      api.unlikePost(post.id)
    }

    return request.andThen(just(post))
      .subscribeOn(io())
  }

  /** The call posts of the all (or the following) timeline, at most [limit] of them when given. */
  fun getCallTimeline(following: Boolean, cursor: Long?, limit: Int? = null): Single<List<Post>> =
    (if (following) getFollowingTimeline(cursor) else getAllTimeline(cursor))
      .map { posts -> posts.filter { it.postType == "call" }.let { if (limit != null) it.take(limit) else it } }

  /** The posts on the signed-in user's interests. */
  fun getInterestTimeline(): Single<List<Post>> = api.getInterestTimeline().map { it.posts }.subscribeOn(io())

  /**
   * Unlike toggleLike, these two only send the request and leave any Post object untouched.
   */
  fun likePost(id: Long): Completable = api.likePost(id).subscribeOn(io())

  fun unlikePost(id: Long): Completable = api.unlikePost(id).subscribeOn(io())

  fun getPostLikers(postId: Long, cursor: Long?): Single<GetPostLikersResponse> {
    return api.getPostLikers(postId, cursor)
      .subscribeOn(io())
  }

  /** The users who are free now ("hima"), newest first, [number] at a time from after [fromId]. */
  fun getHimaUsers(fromId: Long?, number: Int): Single<HimaUsersResponse> = api.getHimaUsers(fromId, number)

  /** Puts the signed-in user among the hima users. */
  fun startHimaNow(): Completable = api.startHimaNow()

  /**
   * The three timeline mappers have the same body, so each map step can be referenced on its own
   * in tests.
   */
  @VisibleForTesting
  internal object AllTimelineMapper : Function<GetPostsResponse, List<Post>> {
    override fun apply(it: GetPostsResponse) = it.posts
  }

  @VisibleForTesting
  internal object FollowingTimelineMapper : Function<GetPostsResponse, List<Post>> {
    override fun apply(it: GetPostsResponse) = it.posts
  }

  @VisibleForTesting
  internal object HashtagTimelineMapper : Function<GetPostsResponse, List<Post>> {
    override fun apply(it: GetPostsResponse) = it.posts
  }

  // The chat screen's calls, which it reaches through this repository.
  fun getCallStatus(opponentId: Long) = api.getCallStatus(opponentId)

  /**
   * Like getCallStatus above, these chat calls pass straight to api without a scheduler, so the
   * caller chooses where they run.
   */
  fun readMessage(roomId: Long, messageId: Long) = api.readMessage(roomId, messageId)

  fun readAttachment(roomId: Long, request: jp.bralevio.android.core.api.ReadAttachmentRequest) = api.readAttachment(roomId, request)
}
