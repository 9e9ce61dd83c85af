package app.call.agora

import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Chooses encoder dimensions so that a higher bitrate factor gets a smaller frame.
 */
object VideoResolver {

    /**
     * Picks the first (largest) listed dimensions whose pixel count multiplied by [maxBitrate]
     * still fits into the pixel count of 1280x720, falling back to 240x180.
     */
    fun pickResolution(maxBitrate: Int): VideoEncoderConfiguration.VideoDimensions {
        // Zero or negative would make every product fit and always pick 640x480, so it is
        // rejected.
        require(maxBitrate > 0)
        val maxPixels =
            VideoEncoderConfiguration.VD_1280x720.width *
            VideoEncoderConfiguration.VD_1280x720.height
        val minDimensions = VideoEncoderConfiguration.VD_240x180
        return listOf(
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_480x360,
            VideoEncoderConfiguration.VD_360x360,
            VideoEncoderConfiguration.VD_424x240,
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_320x180,
            minDimensions
        ).firstOrNull { dimensions ->
            dimensions.width * dimensions.height * maxBitrate <= maxPixels
        } ?: minDimensions
    }
}
