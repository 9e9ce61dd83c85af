/*
 * Keeps an in-memory list of posts that are still uploading and reports each stage on
 * eventSubject. submitPost either builds a new local post or, when retrying, reuses a failed
 * pending one with the same text and reply target. It then sends the post through postInteractor
 * on an io thread and handles the result on the main thread. A successful upload removes the post
 * from the pending list, while a failed one marks it failed and keeps it pending so a later retry
 * can find it. resetPostState drops a post directly and emits PostRemoved.
 */
package jp.bralevio.android.core.post

import app.logging.DisposableUtils
import app.util.date.DateHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository
import io.reactivex.schedulers.Schedulers

class PostSubmitter(
    private val userInteractor: UserRepository,
    private val postInteractor: PostRepository,
    private val appAnalytics: AnalyticsDispatcher

) {

    /**
     * Events are emitted inside submitPost on the caller's thread, and later on the main thread
     * when an upload result arrives.
     */
    val eventSubject: PublishSubject<PostEvent> = PublishSubject.create()
    /**
     * Newest first, because new posts are inserted at index 0. The list is not synchronized; it is
     * changed by submitPost and by main-thread upload callbacks.
     */
    private val pendingPosts: MutableList<Post> = mutableListOf()

    /**
     * The post is passed to each constructor but not kept as a property; only PostFailed stores a
     * value, its error.
     */
    sealed class PostEvent(requestPost: Post) {
        class PostAdded(requestPost: Post) : PostEvent(requestPost)
        class PostRetried(requestPost: Post) : PostEvent(requestPost)
        class PostRemoved(requestPost: Post) : PostEvent(requestPost)
        class PostCreatedEvent(requestPost: Post) : PostEvent(requestPost)
        class PostFailed(requestPost: Post, val error: Throwable) : PostEvent(requestPost)
    }

    /**
     * The local id is the negated creation second, so a post created at second 1000 gets id -1000.
     */
    private fun createPost(postText: String, post: Post?): Post {
        val newPost = Post()
        newPost.text = postText
        newPost.inReplyToPost = post
        newPost.inReplyTo = post?.id
        newPost.user = userInteractor.currentUser
        newPost.createdAt = DateHelper.currentTimeSeconds()
        newPost.id = -newPost.createdAt
        return newPost
    }

    /**
     * Returns a snapshot so callers can iterate it while uploads add or remove entries.
     */
    fun getPendingPostsCopy() = pendingPosts.toList()

    /**
     * Removes by equality and emits PostRemoved whether or not the post was in the list.
     */
    fun resetPostState(requestPost: Post) {
        pendingPosts.remove(requestPost)
        eventSubject.onNext(PostEvent.PostRemoved(requestPost))
    }

    fun submitPost(postText: String, post: Post? = null, retry: Boolean = false) {

        // If no failed pending post matches, a fresh post is created instead.
        val newPost = (if (retry) pendingPosts.firstOrNull {
            it.isFailToSend && it.text == postText && it.inReplyTo == post?.id
        } else null) ?: createPost(postText, post)

        // On retry, the failed pending post with the same text and reply target is sent again
        // as the same object, so the match below finds it by its id.
        if (retry) {

            // When a failed post was matched, this is the same object as newPost, so clearing the
            // flag here marks it as sending again.
            val existing = pendingPosts.firstOrNull { it.id == newPost.id }
            existing?.isFailToSend = false

            // If we're retrying, we don't need to add to pending post again
            eventSubject.onNext(PostEvent.PostRetried(newPost))
        } else {
            // Inserting at index 0 keeps the newest post at the head of the list.
            pendingPosts.add(0, newPost)
            eventSubject.onNext(PostEvent.PostAdded(newPost))
        }

        // Work runs on an io thread and results are delivered on the main thread, where
        // pendingPosts and newPost are changed.
        val disposable = postInteractor.createPost(newPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The tracked name depends only on whether the post is a reply.
                            appAnalytics.trackScreen(
                                    if (newPost.inReplyTo != null) "post_reply"
                                    else "post_normal"
                            )
                            pendingPosts.remove(newPost)
                            eventSubject.onNext(PostEvent.PostCreatedEvent(newPost))
                        },
                        { e ->
                            newPost.isFailToSend = true
                            // Setting isFailToSend just above is what lets a later submitPost call
                            // with retry=true find this post again.
                            eventSubject.onNext(PostEvent.PostFailed(newPost, e))
                        }
                )

        // The subscription is handed to DisposableUtils.register; this class keeps no reference to
        // it.
        DisposableUtils.register(disposable)
    }
}
