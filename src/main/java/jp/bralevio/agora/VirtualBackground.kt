/*
 * Closed set of virtual background choices: a blur at Low or High strength, or an image read from
 * a file path.
 */
package jp.bralevio.agora

import androidx.annotation.Keep

sealed class VirtualBackground {
    @Keep
    data class Blur(val level: Level) : VirtualBackground() {
        @Keep
        enum class Level(val degree: Int) {
            Low(1),
            High(3);

        }
    }

    @Keep
    data class Image(val filePath: String) : VirtualBackground()
}
