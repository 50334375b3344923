package es.elvevex.youtube_image_downloader.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Message

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import javax.net.ssl.HttpsURLConnection

/**
 * Download image async using another thread
 */
class ImageDownloader(
    private val mContext: Context,
    private val mHandler: Handler?) : AsyncTask<String, Void, Uri>() {

    private var mBasePath: String

    init {
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        mBasePath = file.absolutePath
    }

    /**
     * Downloads the image named by the first parameter from the url in the second
     */
    override fun doInBackground(vararg params: String): Uri? {
        // Expects at least two parameters, the file name then the URL.
        return downloadImage(params[0], params[1])
    }

    /**
     * Sending back imageUri to the thread parent
     */
    override fun onPostExecute(uri: Uri?) {
        super.onPostExecute(uri)
        val message = Message()
        // Receivers read the result under the key "uri"; it is null when the download failed.
        message.data.putParcelable("uri", uri)
        mHandler?.sendMessage(message)
    }

    /**
     * We retrieve the image in normal graphic format
     */
    private fun getBitmapFromURL(src: String): Bitmap? {
        return try {
            // A non-HTTPS URL makes this cast throw ClassCastException, which skips the
            // IOException catch here and reaches the general catch in downloadImage, so the result
            // is null.
            val connection = URL(src).openConnection() as HttpsURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream

            // Closing the stream releases the connection.
            input.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * We download the img from the url in the second parameter and we compress and save it
     * under the name in the first
     * return uri of the image downloaded
     */
    private fun downloadImage(name: String?, url: String?): Uri? {
        try {
            // Nothing fetched (no answer, an error status or no image) saves no file.
            val image = getBitmapFromURL(url!!) ?: return null
            val dir = File(mBasePath)
            val file = File(dir, "$name.jpg")
            if(!dir.exists()) {
                dir.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            // Opening the stream truncates any existing file with this name.
            val fos = FileOutputStream(file.absolutePath)

            image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // The authority must match the one declared for the FileProvider: package name plus
            // ".file.provider".
            return FileProvider.getUriForFile(mContext, mContext.packageName+".file.provider", file)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
