/*
 * Where downloaded media is kept: one file per URL under the app's cache folder, in a sub-folder per
 * media type, named by a hash of the URL.
 */
package fetch

import android.content.Context
import java.io.File
import java.lang.ref.WeakReference
import java.io.FileOutputStream
import java.io.InputStream

object FileCache {

    /** The file for this URL; a compressed image gets the ".jpg" ending, others keep the URL's. */
    @JvmStatic
    fun getFile(context: Context, url: String, type: String, isJpgCompressionRequired: Boolean): File {
        val folder = File(context.cacheDir, "smt_media/$type")
        folder.mkdirs()
        val name = url.substringAfterLast('/').substringBefore('?')
        val ending = if (isJpgCompressionRequired) "jpg" else name.substringAfterLast('.', "bin")
        return File(folder, Integer.toHexString(url.hashCode()) + "." + ending)
    }

    /** Writes the stream into the file and returns its path. */
    @JvmStatic
    fun saveToFile(input: InputStream, file: File): String? {
        FileOutputStream(file).use { input.copyTo(it) }
        return file.absolutePath
    }

    /** Deletes every downloaded file. */
    @JvmStatic
    fun clearCache(context: WeakReference<Context>) {
        context.get()?.let { File(it.cacheDir, "smt_media").deleteRecursively() }
    }
}
