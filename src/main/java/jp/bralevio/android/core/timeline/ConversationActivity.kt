/*
 * Shows the conversation around one post. A caller builds the intent with createIntent, which
 * stores the post id. onCreate sets the container layout and starts the load. The post is fetched
 * from PostRepository, and on the main thread a TimelineFragment of type CONVERSATION, given the
 * post as JSON, is placed into the container. A load error finishes the activity. The subscription
 * is handed to addDisposable.
 */
package jp.bralevio.android.core.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.logging.withArgs
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.utils.toJson
import org.koin.android.ext.android.inject

class ConversationActivity : BaseActivity() {
    // region Dependencies

    private val postInteractor: PostRepository by inject()

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must contain R.id.container, which loadConversation replaces with the
        // fragment.
        setContentView(R.layout.core_activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(R.string.core_conversation_title)

        loadConversation()
    }

    // endregion

    // region Conversation

    private fun loadConversation() {
        // If the extra is missing, 0 is passed to getPost unchanged.
        val postId = intent.getLongExtra(EXTRA_POST_ID, 0)

        addDisposable(
            postInteractor.getPost(postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ post ->
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.container,
                            TimelineFragment().withArgs(
                                TimelineFragment.Args(
                                    TimelineType.CONVERSATION,
                                    post.toJson()
                                )
                            )
                        )
                        .commit()
                }, {
                    // Any error from getPost closes the screen instead of leaving an empty
                    // container.
                    finish()
                })
        )
    }

    // endregion

    companion object {
        private const val EXTRA_POST_ID: String = "post_id"

        /**
         * This is the only code shown that sets EXTRA_POST_ID, which loadConversation reads.
         */
        fun createIntent(context: Context, postId: Long): Intent {
            return Intent(context, ConversationActivity::class.java).putExtra(EXTRA_POST_ID, postId)
        }
    }
}
