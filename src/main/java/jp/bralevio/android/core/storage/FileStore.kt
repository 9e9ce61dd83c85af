package jp.bralevio.android.core.storage

import android.content.Context
import app.common.util.ext.tlogd
import app.common.util.ext.track
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File

class FileStore(
    val context: Context
) {
    /**
     * Authority string for sharing files from this store; it is derived from the package name, so
     * each build variant gets its own.
     */
    val authority: String = "${context.packageName}.fileprovider"

    private fun roomDirectory(roomId: Long): File {
        // Each room keeps its files under rooms/<roomId>, so deleting a room is one recursive
        // delete.
        return File(File(context.filesDir, ROOM_DIR), roomId.toString()).ensureDirectory()
    }

    private fun picturesDirectory(): File {
        return File(context.filesDir, PICTURES_DIR).ensureDirectory()
    }

    fun deleteRoom(roomId: Long) {
        // Resolving the room directory recreates it if missing before the delete is queued.
        delete(roomDirectory(roomId))
    }

    fun delete(file: File) {
        // The recursive delete runs off the caller's thread and returns immediately; the delete
        // may not have finished when this returns.
        Completable.fromCallable { file.deleteRecursively() }
            .subscribeOn(Schedulers.io())
            .subscribe {
                tlogd { "Deleted file recursively: ${file.absolutePath}" }
            }
            .track()
    }

    fun cameraFile(): File {
        // A single fixed name, so each camera capture overwrites the previous one.
        return File(picturesDirectory(), CAMERA_FILENAME)
    }

    fun pictureFile(roomId: Long, messageId: Long): File {
        // Pictures are named by message id within the room directory, e.g. room 7, message 42
        // gives rooms/7/42.jpg.
        return File(roomDirectory(roomId), "${messageId}.jpg")
    }

    /**
     * One fixed file in the cache directory for an image being edited: the crop writes it and the
     * resized copy then replaces it.
     */
    val tempImageFile: File
        get() = File(context.cacheDir, TEMP_IMAGE_FILENAME)

    /** A new empty file in the cache directory whose name ends with [suffix]. */
    fun createFile(suffix: String): File = File.createTempFile("tmp_", suffix, context.cacheDir)

    fun newTempFile(): File {
        // Each call creates a new uniquely named empty file in the cache directory.
        return File.createTempFile("tmp_", "", context.cacheDir)
    }

    companion object {
        private const val CAMERA_FILENAME = "camera.jpg"
        private const val TEMP_IMAGE_FILENAME = "temp_image.jpg"
        private const val ROOM_DIR = "rooms"
        private const val PICTURES_DIR = "pictures"

        /**
         * A plain file occupying the directory path is removed first, otherwise mkdirs would fail and
         * later writes under it would break.
         */
        private fun File.ensureDirectory(): File = apply {
            if (isFile) {
                tlogd { "file with same name exists, deleting: ${absolutePath}" }
                delete()
            }
            if (exists().not()) {
                tlogd { "directory doesn't exist, creating: ${absolutePath}" }
                mkdirs()
            }
        }

        /** Makes [directory] a directory, as the store's own folders are made. */
        @JvmName("ensureDirectoryOf")
        fun ensureDirectory(directory: File): File = directory.ensureDirectory()
    }
}
