/*
 * Shows a dialog that offers four image sizes for one video id. It builds the image URL for the
 * chosen size, passes it to ImageDownloader and reports the resulting Uri to MainActivity.
 * onViewCreated casts the host activity to MainActivity, so the dialog works only in that
 * activity. The cancel button only dismisses the dialog.
 */
package es.elvevex.youtube_image_downloader.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

import es.elvevex.youtube_image_downloader.R
import es.elvevex.youtube_image_downloader.activities.MainActivity
import es.elvevex.youtube_image_downloader.utils.ImageDownloader

class DownloadDialog(videoId: String) : DialogFragment() {
    var videoId: String = videoId

    lateinit var mActivity: MainActivity

    /**
     * The window spans the full width, takes only the height of its content and sits centred. Its
     * transparent background lets the layout's own background show.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setGravity(Gravity.CENTER)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_download, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mActivity is set before any button is wired up, so download can always use it.
        mActivity = activity as MainActivity
        requireView().findViewById<Button>(R.id.button_1080)
            .setOnClickListener {
                download("maxresdefault")
            }
        requireView().findViewById<Button>(R.id.button_720)
            .setOnClickListener {
                download("sddefault")
            }
        requireView().findViewById<Button>(R.id.button_480)
            .setOnClickListener {
                download("hqdefault")
            }
        requireView().findViewById<Button>(R.id.button_360)
            .setOnClickListener {
                download("mqdefault")
            }
        requireView().findViewById<Button>(R.id.button_cancel)
            .setOnClickListener {
                dismiss()
            }
    }

    private fun download(type: String) {
        val imageUrl = "https://img.youtube.com/vi/${videoId}/${type}.jpg"
        this.dismiss()
        mActivity.showProgress(true)
        // The callback reads the "uri" parcelable from the message data, which is null if it is
        // absent, and hands it to MainActivity. Returning true marks the message as handled. The
        // Handler is bound to the current thread's Looper, and this code runs from a click, so
        // that is the main thread.
        ImageDownloader(requireContext(), Handler { msg ->
            val uri = msg.data.getParcelable<Uri>("uri")
            mActivity.onDownloadComplete(uri)
            true
        }).execute("YouTube-$videoId-$type", imageUrl)
    }
}
