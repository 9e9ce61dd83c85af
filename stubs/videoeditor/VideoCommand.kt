/*
 * Stand-in for one run of the FFmpeg video editor (native, not available here): it cannot cut or
 * encode, so the output is a copy of the command's first input file; a missing input fails the run.
 */
package videoeditor

import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.File
import java.io.FileNotFoundException

class VideoCommand(private val command: List<String>, private val outputFilePath: String) : SingleOnSubscribe<String> {

    override fun subscribe(emitter: SingleEmitter<String>) {
        val input = command.first { it.startsWith("-i ") }.removePrefix("-i ").trim('"')
        if (!File(input).isFile) {
            emitter.onError(FileNotFoundException(input))
            return
        }
        File(input).copyTo(File(outputFilePath), overwrite = true)
        emitter.onSuccess(outputFilePath)
    }
}
