/*
 * Builds lists of Video entries, each a display name, absolute path and duration string in
 * milliseconds, from either the MediaStore external video table or one directory's listing, and
 * pulls a single frame of a video as a Bitmap. Video is Serializable so that the bundle getter can
 * store it under the class's simple name and fromBundle can read it back. Those two members must
 * keep using the same key. Neither listing method caches anything, so each call reads its source
 * again.
 */
package com.welvotro.sax.videoplayer.model

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.TimeUnit

class Video(val name: String, val path: String,val duration:String) : Serializable {



    companion object {
        fun getAllMedia(context: Context): ArrayList<Video> {
            // Video keeps identity equality, so this set holds one entry per row and removes no
            // repeats. HashSet order also means the returned list does not follow the DATE_TAKEN
            // ordering asked of the query.
            val vidSet: MutableSet<Video> = HashSet<Video>()
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_TAKEN
            )
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Video.Media.DATE_TAKEN + " ASC"
            )
            // Any failure, including an empty result where moveToFirst finds no row, is printed,
            // and the videos collected so far are returned. A row without a duration is skipped.
            try {
                cursor!!.moveToFirst()
                do {
                    val name =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                    val path =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) ?: continue
                    vidSet.add(Video(name, path, duration))
                    val milli =cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)).toLong()
                    val hms = String.format(
                        "%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(milli),
                        TimeUnit.MILLISECONDS.toSeconds(milli) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli))
                    )
                } while (cursor.moveToNext())
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return ArrayList<Video>(vidSet)
        }


        /**
         * Lists only the directory's direct entries and does not descend into subfolders.
         * listFiles gives null when the path is not a readable directory, and the method then
         * returns an empty list. A readable file with no duration metadata makes the whole call
         * throw NullPointerException instead of skipping that file.
         */
        @Throws(IOException::class)
        fun listVideoFiles(directoryName: String): ArrayList<Video> {
            val list = ArrayList<Video>()

            val directory = File(directoryName )
            val fList: Array<File>? = directory.listFiles()
            if ( fList != null && fList.isNotEmpty()) {
                for (file in fList) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(file.absolutePath)
                    } catch (e: Exception) {
                        // A subfolder or an entry the retriever cannot read is skipped.
                        retriever.release()
                        continue
                    }
                    val time: String? =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The retriever is released before the isFile check, so each pass frees it
                    // whether or not the entry is kept.
                    retriever.release()

                    if (file.isFile) {
                        val video = Video(file.name,file.absolutePath,time ?: throw NullPointerException())
                        list.add(video)
                    }
                }
            }

            return list
        }


        /**
         * Any failure, including a null or unreadable path, is rethrown as a plain Throwable
         * carrying the original message. The retriever is released in every case. With no time
         * argument, frameAtTime lets the retriever choose the frame.
         */
        @Throws(Throwable::class)
        fun retrieveVideoFrameFromVideo(videoPath: String?): Bitmap? {
            var bitmap: Bitmap? = null
            var mediaMetadataRetriever: MediaMetadataRetriever? = null
            try {
                mediaMetadataRetriever = MediaMetadataRetriever()
                mediaMetadataRetriever.setDataSource(videoPath)
                bitmap = mediaMetadataRetriever.frameAtTime
            } catch (e: Exception) {
                throw Throwable("Exception in retriveVideoFrameFromVideo(String p_videoPath)" + e.message)
            } finally {
                mediaMetadataRetriever?.release()
            }
            return bitmap
        }

        /**
         * The value is cast without a null check, so a Bundle holding the key mapped to null or to
         * another type throws instead of returning null.
         */
        fun fromBundle(bundle: Bundle?): Video? {
            if (bundle != null && bundle.containsKey(Video::class.java.simpleName)) {
                return bundle.getSerializable(Video::class.java.simpleName) as Video
            }
            return null
        }
    }

    /**
     * Each read builds a fresh Bundle, and fromBundle reads the same key back.
     */
    val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putSerializable(Video::class.java.simpleName, this)
            return bundle
        }
}
