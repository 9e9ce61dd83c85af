package interactor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.user.PostRepository

/**
 * Posts for the view-model generation: the timelines, one post, its conversation, posting,
 * liking and deleting, through the presenter generation's [PostRepository]. Screens that show the
 * same post hear about its likes ([postLikeChanges]) and about new posts ([createdPosts]).
 */
class PostInteractor(
    val api: AppApi,
    val postRepository: PostRepository,
) {

    val postApi: AppApi get() = api

    /** A post whose like changed; each screen showing it updates its copy. */
    val postLikeChanges: PublishSubject<Post> = PublishSubject.create()
    val postLikeUpdates: PublishSubject<Post> get() = postLikeChanges

    /** A post that the user has just posted. */
    val createdPosts: PublishSubject<Post> = PublishSubject.create()

    fun getAllTimeline(cursor: Long?): Single<List<Post>> = postRepository.getAllTimeline(cursor)

    fun getFollowingTimeline(cursor: Long?): Single<List<Post>> = postRepository.getFollowingTimeline(cursor)

    fun getHashtagTimeline(tag: String, toId: Long?, firstNumberPost: Int?): Single<List<Post>> =
        postRepository.getHashtagTimeline(tag, toId, firstNumberPost)

    fun getInterestTimeline(): Single<List<Post>> = postRepository.getInterestTimeline()

    fun getCallAllTimeline(cursor: Long? = null, limit: Int? = null): Single<List<Post>> =
        postRepository.getCallTimeline(false, cursor, limit)

    fun getCallFollowingTimeline(cursor: Long? = null, limit: Int? = null): Single<List<Post>> =
        postRepository.getCallTimeline(true, cursor, limit)

    /** Group calls that the user has just opened by posting them. */
    fun createdCallPosts(): Observable<Post> = createdPosts.filter { it.postType == "call" }

    fun getPost(postId: Long): Single<Post> = postRepository.getPost(postId)

    fun getConversationPosts(postId: Long, count: Int): Single<List<Post>> =
        postRepository.getConversation(postId, count)

    /** A call post opens its call through [createCallPost]. */
    fun createPost(post: Post): Completable =
        if (post.postType == "call") createCallPost(post).ignoreElement()
        else postRepository.createPost(post).doOnComplete { createdPosts.onNext(post) }

    /** Posts a group call: the post comes back with the call the server opened. */
    fun createCallPost(post: Post): Single<Post> =
        api.createCallPost(post.text.orEmpty(), post.conferenceCall?.callType, post.conferenceCall?.category)
            .map { checkNotNull(it.post) }
            .subscribeOn(Schedulers.io())
            .doOnSuccess(createdPosts::onNext)

    /** Likes the posts [postIds] in one request. */
    fun likePosts(postIds: List<Long>): Completable = postRepository.bulkLike(postIds)

    fun deletePost(post: Post): Completable = postRepository.removePost(post.id)
}
