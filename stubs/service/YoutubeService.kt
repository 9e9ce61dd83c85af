/*
 * Stand-in for the app's YouTube service (YouTube's pages and data API cannot be reached here):
 * a YouTube link resolves to no playable stream, so the player falls back to opening the link.
 */
package service

import java.io.IOException

class YoutubeService {

    /** The direct stream URL of the video at [youtubeUrl]. */
    fun fetchVideoUrl(youtubeUrl: String): String =
        throw IOException("YouTube cannot be reached here: $youtubeUrl")
}
