/*
 * Downloads one URL into a file chosen by FileCache and returns that file's path. download opens
 * an HTTP connection, asks FileCache for a destination from the URL, type and compression flag,
 * and streams the response into it. Any failure is logged and yields null, and the connection and
 * stream are released in finally.
 */
package fetch

import android.content.Context
import logging.Logger
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FileDownloader(
    private val context: Context,
    private val downloadPath: String?,
    private var type: String,
    private val isJpgCompressionRequired: Boolean
) {

    private val tag: String = FileDownloader::class.java.simpleName

    fun download(): String? {
        // A null path returns null without opening a connection.
        downloadPath?.let {
            var connection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var downloadedFilePath: String? = null
            try {
                connection = URL(downloadPath).openConnection() as HttpURLConnection
                inputStream = connection.inputStream

                val destFile = FileCache.getFile(context, downloadPath, type, isJpgCompressionRequired)
                inputStream?.let {
                    downloadedFilePath = FileCache.saveToFile(it, destFile)
                }

            } catch (e: Throwable) {
                Logger.error(tag, e.message.toString())
                Logger.printStackTrace(e)
            } finally {
                // The stream is only closed if disconnecting succeeded
                try {
                    connection?.disconnect()
                    inputStream?.close()
                } catch (e: Throwable) {
                    Logger.error(tag, e.message.toString())
                    Logger.printStackTrace(e)
                }
            }
            // Stays null if opening, reading or saving threw.
            return downloadedFilePath
        }
        return null
    }
}
