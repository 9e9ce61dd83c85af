/*
 * Binds a text chat message to its list row: it styles the bubble, sets the text and forwards long
 * presses on the text. Bubble styling is cached in two fields, so it reruns only when the
 * own/first state changes between binds. Each bind adds a new long-click subscription to a
 * CompositeDisposable. onUnbind clears these subscriptions so a recycled row stops reporting the
 * old message.
 */
package jp.bralevio.android.core.chat

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding3.view.longClicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader

class TextMessageViewHolder(
    imageLoader: ImageLoader,
    viewConfig: BubbleStyle,
    view: View,
    isOwnMessage: (Message) -> Boolean,
    onResendClick: (Message) -> Unit,
    private val onTextLongClick: (Message) -> Unit,
    onUserIconClick: (userId: Long) -> Unit,
) : BaseMessageViewHolder(imageLoader, viewConfig, view, isOwnMessage, onResendClick, onUserIconClick) {
    private val disposables = CompositeDisposable()

    /**
     * Null until the first bind, so the first bind always applies the bubble style.
     */
    private var lastIsOwn: Boolean? = null
    private var lastIsFirst: Boolean? = null

    override fun bindContent(user: User?, message: Message, previousMessage: Message?) {
        val isOwn = isOwnMessage(message)
        // A message is first in its group when the previous message is from another user. With no
        // previous message, the left side is null, so it counts as first whenever the message has
        // a user id.
        val isFirst = previousMessage?.userId != message.userId
        // Bubble styling only reruns when the own/other side or the first-in-group state changes.
        if (lastIsOwn != isOwn || lastIsFirst != isFirst) {
            lastIsOwn = isOwn
            lastIsFirst = isFirst
            val textView = itemView.findViewById<TextView>(ViewResourceIds.textMessage)
            viewConfig.applyTextBubble(textView, isOwn, isFirst)
        }

        bindText(message)
    }

    private fun bindText(message: Message) {
        val textView = itemView.findViewById<TextView>(ViewResourceIds.textMessage)
        textView.text = message.text

        // 長押しだけを拾う
        textView.longClicks()
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit) {
                    onTextLongClick(message)
                }
            })
            .also { disposables.add(it) }
    }


    override fun onUnbind() {
        super.onUnbind()
        // clear disposes the subscriptions but keeps the composite usable, so later binds can add
        // new ones.
        disposables.clear()
    }
}
