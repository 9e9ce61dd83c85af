package jp.bralevio.android.core.post

import app.util.date.DateHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository

/**
 * The newer screens' queue of outgoing posts. A post being sent stays in [unfinishedPosts] (shown
 * first on the user's own lists through [headerItems] and [postingItems]) until the server has it,
 * or is marked failed to send so that it can be sent again ([retry]) or dropped. Each step reaches
 * the timelines as a [Request], the profile as an [Event] and any list as a [PostEvent].
 */
class PostManager(
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
) {

    /** How a timeline places the post: a new post first, a reply after its thread. */
    sealed class Request(val post: Post) {
        class Prepended(post: Post) : Request(post)
        class Appended(post: Post) : Request(post)
        class Failed(post: Post) : Request(post)
    }

    sealed class Event(val post: Post) {
        class Created(post: Post) : Event(post)
        class Failed(post: Post, val error: Throwable) : Event(post)
    }

    sealed class PostEvent(val post: Post) {
        class Added(post: Post) : PostEvent(post)
        class Created(post: Post) : PostEvent(post)
        class Failed(post: Post) : PostEvent(post)
        class Removed(post: Post) : PostEvent(post)
    }

    /** Newest first. */
    val unfinishedPosts: MutableList<Post> = mutableListOf()

    val postEvents: PublishSubject<PostEvent> = PublishSubject.create()

    private val requestSubject = PublishSubject.create<Request>()
    private val eventSubject = PublishSubject.create<Event>()

    val events: Observable<Event> = eventSubject.hide()

    val postingItems: List<Post> get() = unfinishedPosts

    fun requests(): Observable<Request> = requestSubject.hide()

    fun changes(): Observable<PostEvent> = postEvents.hide()

    fun headerItems(): List<Any> = unfinishedPosts.toList()

    fun sendPost(post: Post, toPost: Post?) {
        post.inReplyToPost = toPost
        post.inReplyTo = toPost?.id
        createPost(post)
    }

    /**
     * Until the server answers, the post is the current user's with a negative id (its creation
     * time in seconds, negated), which marks it as local.
     */
    fun createPost(post: Post) {
        post.user = userRepository.currentUser
        post.createdAt = DateHelper.currentTimeSeconds()
        post.id = -post.createdAt
        unfinishedPosts.add(0, post)
        postEvents.onNext(PostEvent.Added(post))
        requestSubject.onNext(if (post.inReplyTo != null) Request.Appended(post) else Request.Prepended(post))
        upload(post)
    }

    /** Sends a post that failed again; forceUpload also sends one that is not marked failed. */
    fun retry(post: Post, inReplyTo: Post?, forceUpload: Boolean) {
        if (!post.isFailToSend && !forceUpload) return
        post.isFailToSend = false
        post.inReplyToPost = inReplyTo
        post.inReplyTo = inReplyTo?.id
        if (post !in unfinishedPosts) unfinishedPosts.add(0, post)
        postEvents.onNext(PostEvent.Added(post))
        upload(post)
    }

    private fun upload(post: Post) {
        postRepository.createPost(post).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                unfinishedPosts.remove(post)
                postEvents.onNext(PostEvent.Created(post))
                eventSubject.onNext(Event.Created(post))
            },
            { e ->
                post.isFailToSend = true
                postEvents.onNext(PostEvent.Failed(post))
                eventSubject.onNext(Event.Failed(post, e))
                requestSubject.onNext(Request.Failed(post))
            }
        )
    }
}
