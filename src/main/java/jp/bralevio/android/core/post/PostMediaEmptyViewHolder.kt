package jp.bralevio.android.core.post

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import jp.bralevio.android.core.databinding.CorePartPostMediaEmptyBinding

/**
 * The placeholder a media post shows while its video is not ready yet; the holder that adds it
 * sets its image and shows or hides [view].
 */
class PostMediaEmptyViewHolder(context: Context) {

    val binding = CorePartPostMediaEmptyBinding.inflate(LayoutInflater.from(context))

    val view: View get() = binding.root
}
