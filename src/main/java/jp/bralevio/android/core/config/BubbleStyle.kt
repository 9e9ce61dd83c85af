/*
 * Builds chat bubble backgrounds and chat icons. Text and image bubbles share
 * createBubbleBackground, a TriangleBubbleDrawable in the primary colour for one's own messages
 * and the surface colour for others, whose triangle shows only when asked. Media bubbles build
 * their own drawable, coloured by whether the triangle shows. The public wrappers
 * applyMessageStyle, applyMaskStyle and styleBubble forward to the open apply methods, so
 * subclasses change the look by overriding those. Every bubble takes its corner radius from
 * getCornerRadius.
 */
package jp.bralevio.android.core.config

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import app.ui.drawable.TriangleBubbleDrawable
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.resourcesDpToPx

/**
 * チャット吹き出しや関連画像リソースをまとめたスタイル基底クラス。
 */
abstract class BubbleStyle(
    val imageLoaderComponentName: String,
    val imageOpenedIconRes: Int,
    val imageIconRes: Int,
    val imageDoneIconRes: Int,
    val sendIconRes: Int,
) {
    /**
     * Sizes are given in dp and converted through the context, so they scale with screen density;
     * the triangle's visibility is set after construction on the otherwise identical drawable.
     */
    private fun createBubbleBackground(context: Context, isMine: Boolean, showTriangle: Boolean): Drawable {
        val bgColorId = if (isMine) {
            ColorRes.core_primary
        } else {
            ColorRes.core_surface
        }
        return TriangleBubbleDrawable(
            context.getContextColor(bgColorId),
            isMine.not(),
            true,
            context.contextDpToPx(7f),
            getCornerRadius(context.resources),
            context.contextDpToPx(10f),
            context.contextDpToPx(10f),
            TriangleBubbleDrawable.TriangleShape.Smooth,
        ).apply {
            isTriangleVisible = showTriangle
        }
    }

    /**
     * 通話アイコンを生成する
     */
    open fun createCallIcon(context: Context): Drawable {
        // Tinted with core_ic_on_dark; callMenuIcon returns this, so overriding it changes the
        // menu icon as well.
        return context.getTintedIcon(DrawableResources.core_ic_call, ColorRes.core_ic_on_dark)
    }

    /**
     * 吹き出しの角丸半径を取得する
     */
    /** The chat screen's send and image buttons and its call and other menu icons. */
    open fun applySendMessageIcon(imageView: ImageView) = imageView.setImageResource(jp.bralevio.android.core.R.drawable.my_ic_send)

    open fun applySendImageIcon(imageView: ImageView) = imageView.setImageResource(jp.bralevio.android.core.R.drawable.my_ic_camera)

    /**
     * Not open: override createCallIcon instead, which this only forwards to.
     */
    fun callMenuIcon(context: Context): Drawable = createCallIcon(context)

    open fun otherMenuIcon(context: Context): Drawable =
        context.getTintedIcon(jp.bralevio.android.core.R.drawable.core_ic_more_horiz, ColorRes.core_ic_on_dark)

    /**
     * 10dp in pixels by default; both the text and image bubbles and the media bubbles read their
     * radius here, so one override changes all of them.
     */
    open fun getCornerRadius(resources: Resources): Int = resources.resourcesDpToPx(10f)

    /**
     * Light text for one's own messages on the primary colour, the normal text colour otherwise.
     */
    protected fun getTextColorRes(isMine: Boolean): Int {
        return if (isMine) {
            ColorRes.core_text_1_on_dark
        } else {
            ColorRes.core_text_1
        }
    }

    /**
     * ピル型の背景を適用する
     */
    open fun applyPillBackground(textView: TextView) {
        // デフォルトスタイル
        val color = textView.resources.getResourceColor(ColorRes.black_a10)
        textView.background = GradientDrawable().apply {
            setColor(color)
            // A 30dp radius rounds the ends fully for any view up to 60dp tall, because the radius
            // is clamped to half the height.
            cornerRadius = textView.resources.resourcesDpToPx(30f).toFloat()
        }
    }

    open fun applyImageBubble(imageView: ImageView, isMine: Boolean, showTriangle: Boolean) {
        val context = imageView.context
        imageView.background = createBubbleBackground(context, isMine, showTriangle)
        // The tint always uses getTextColorRes(false), the normal text colour, whatever isMine is.
        imageView.imageTintList = ColorStateList.valueOf(context.getContextColor(getTextColorRes(false)))
    }

    /**
     * 画像メッセージに適用するスタイル
     */
    abstract fun styleImageMessage(imageView: ImageView)

    /**
     * 画像メッセージ上のオーバレイに適用するスタイル
     */
    abstract fun styleImageOverlay(imageView: ImageView)

    open fun applyMediaBubble(view: View, isMine: Boolean, showTriangle: Boolean) {
        // The colour follows showTriangle, not isMine: core_chat_media_bg_normal while the
        // triangle shows, core_chat_media_bg_done otherwise.
        val colorId = if (showTriangle) {
            ColorRes.core_chat_media_bg_normal
        } else {
            ColorRes.core_chat_media_bg_done
        }
        // Unlike createBubbleBackground, this passes zeros where text bubbles pass two 10dp values
        // and passes no triangle shape, and it leaves isTriangleVisible at the drawable's default.
        view.background = TriangleBubbleDrawable(
            view.context.getContextColor(colorId),
            isMine.not(),
            true,
            view.resources.resourcesDpToPx(7f),
            getCornerRadius(view.resources),
            0,
            0,
        )
    }

    /** A text message's bubble: [tail] draws its triangle, for the first of a sender's run. */
    fun applyMessageStyle(textView: TextView, forOwnMessage: Boolean, tail: Boolean) =
        applyTextBubble(textView, forOwnMessage, tail)

    /** The bubble of an opponent's message hidden behind the mask; [showIcon] draws its triangle. */
    fun applyMaskStyle(imageView: ImageView, showIcon: Boolean) = applyImageBubble(imageView, false, showIcon)

    /** The media row's bubble; [hasBubble] is false once the media can no longer be opened. */
    fun styleBubble(view: View, isOwn: Boolean, hasBubble: Boolean) = applyMediaBubble(view, isOwn, hasBubble)

    /** The media row's icons: the constructor's three drawable ids. */
    class CoreDrawable(val mediaIconDone: Int, val mediaIcon: Int, val mediaIconUnavailable: Int)

    /**
     * Builds a new CoreDrawable on every read. Mind the order: imageOpenedIconRes becomes
     * mediaIconDone and imageDoneIconRes becomes mediaIconUnavailable.
     */
    val coreDrawable: CoreDrawable get() = CoreDrawable(imageOpenedIconRes, imageIconRes, imageDoneIconRes)

    /** The largest side, in pixels, of a sent image shown in the chat: two thirds of the screen width. */
    fun maxImageSize(resources: Resources): Int = resources.displayMetrics.widthPixels * 2 / 3

    /**
     * Background and text colour both follow isMine; for example, one's own message gets the
     * primary background and core_text_1_on_dark text, and an opponent's the surface background
     * and core_text_1.
     */
    open fun applyTextBubble(textView: TextView, isMine: Boolean, showTriangle: Boolean) {
        val context = textView.context
        textView.background = createBubbleBackground(context, isMine, showTriangle)
        textView.setTextColor(context.getContextColor(getTextColorRes(isMine)))
    }

}
