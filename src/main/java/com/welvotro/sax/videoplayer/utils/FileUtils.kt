/*
 * Appends UTF-8 text to a log file at the root of external storage, named from the device model,
 * and opens the file again in append mode for each write.
 */
package com.welvotro.sax.videoplayer.utils

import android.content.Context
import android.os.Build
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.charset.Charset

class FileUtils(context: Context) {

    fun writeFile(context: Context, content: String) {
        try {
            // use closes the stream after writing. Failures, including creating the file, are
            // printed and not rethrown.
            getLogStream(context).use { fileLog ->
                val txt = content.toByteArray(Charset.forName("utf-8"))
                fileLog.write(txt)
                fileLog.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLogStream(context: Context): OutputStream {
        val model = Build.MODEL.replace(" ", "_")
        val logName = "compress_$model.log"
        // logName holds no format specifiers, so the package name goes unused. For example, model
        // "Model X 1" gives compress_Model_X_1.log.
        val fileName: String = java.lang.String.format(
            logName,
            context.packageName
        )
        val path = Environment.getExternalStorageDirectory()
        val install = File(path, fileName)
        if (!install.exists()) {
            install.createNewFile()
        }
        return FileOutputStream(install, true)
    }

}
