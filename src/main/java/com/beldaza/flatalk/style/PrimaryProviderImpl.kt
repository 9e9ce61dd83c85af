/*
 * Styles chat bubbles as a BubbleStyle, whose constructor receives the component name and the
 * image and send drawables. Text and image bubbles share createBubbleBackground. It picks
 * my_accent_brown for the user's own messages and core_surface for others, and draws a
 * TriangleBubbleDrawable with the 25dp corner radius and 10dp padding. Media bubbles instead take
 * their color from isHighlighted and have no padding. Text color comes from the base class's
 * getTextColorRes, keyed on the sender for text and fixed to the non-own value for image tints.
 */
package com.beldaza.flatalk.style

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beldaza.flatalk.R
import app.ui.drawable.TriangleBubbleDrawable
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.resourcesDpToPx

internal class PrimaryProviderImpl : BubbleStyle(
    "circle_image_loader",
    R.drawable.my_img_chat_image_opened,
    R.drawable.my_img_chat_image_normal,
    R.drawable.my_img_chat_image_done,
    R.drawable.my_ic_send
) {

    /**
     * The sender flag reaches TriangleBubbleDrawable negated. The radius comes from
     * getCornerRadius, so changing that override also changes these bubbles.
     */
    private fun createBubbleBackground(
        context: Context,
        isOwn: Boolean,
        isHighlighted: Boolean
    ): Drawable {
        val colorRes = if (isOwn) R.color.my_accent_brown else R.color.core_surface
        val color = context.getContextColor(colorRes)
        val radius = getCornerRadius(context.resources)
        val vPad = context.contextDpToPx(10f)
        val hPad = context.contextDpToPx(10f)

        return TriangleBubbleDrawable(
            color,
            !isOwn,
            true,
            0,
            radius,
            vPad,
            hPad
        )
    }

    override fun createCallIcon(context: Context): Drawable =
        context.getTintedIcon(R.drawable.my_ic_call, R.color.core_ic_on_dark)

    /**
     * 25dp is converted for the current density, so on a density of 2 the radius is 50px.
     */
    override fun getCornerRadius(resources: Resources): Int = resources.resourcesDpToPx(25f)

    override fun applyImageBubble(imageView: ImageView, isOwn: Boolean, isHighlighted: Boolean) {
        imageView.background = createBubbleBackground(imageView.context, isOwn, isHighlighted)
        // The image tint always uses getTextColorRes(false), whoever sent the message.
        imageView.imageTintList = ColorStateList.valueOf(
            imageView.context.getContextColor(getTextColorRes(false))
        )
    }

    override fun applyMediaBubble(view: View, isOwn: Boolean, isHighlighted: Boolean) {
        // Here the color follows isHighlighted rather than the sender. isOwn only decides the
        // negated flag passed to the drawable.
        val colorRes = if (isHighlighted) R.color.my_accent_brown
            else R.color.core_chat_media_text_done
        val bubbleColor = view.context.getContextColor(colorRes)

        // The padding arguments are 0, unlike the 10dp used for text and image bubbles, and the
        // radius is the same 25dp.
        view.background = TriangleBubbleDrawable(
            bubbleColor,
            !isOwn,
            true,
            0,
            getCornerRadius(view.resources),
            0,
            0
        )
    }

    override fun styleImageMessage(button: ImageView) {
        button.setImageResource(R.drawable.my_ic_send)
    }

    override fun styleImageOverlay(button: ImageView) {
        button.setImageResource(R.drawable.my_ic_camera)
    }

    /**
     * The background and the text color both depend on isOwn, so the text color matches the bubble
     * color chosen in createBubbleBackground.
     */
    override fun applyTextBubble(textView: TextView, isOwn: Boolean, isHighlighted: Boolean) {
        textView.background = createBubbleBackground(textView.context, isOwn, isHighlighted)
        textView.setTextColor(textView.context.getContextColor(getTextColorRes(isOwn)))
    }
}
