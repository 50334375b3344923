/*
 * Lets the user paste a YouTube URL, extracts an 11-character video id, stores it through ImageDAO
 * and shows every stored id in a grid. The grid is rebuilt from the DAO after each add or remove,
 * so the DAO is the only source of the list. Item clicks return through the OnItemClickListener
 * methods: removal asks for confirmation, and download asks for storage permission before opening
 * DownloadDialog. onDownloadComplete handles the download result, and ads load only when the
 * Application flag allows them.
 */
package es.elvevex.youtube_image_downloader.activities

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.snackbar.Snackbar

import es.elvevex.utils.activity.ClosableActivity
import es.elvevex.utils.dialog.ConfirmationDialog
import es.elvevex.utils.dialog.InputDialog
import es.elvevex.utils.file.FileUtils
import es.elvevex.utils.patreon.Patreon
import es.elvevex.utils.permission.PermissionChecker
import es.elvevex.utils.rater.AppRater
import es.elvevex.youtube_image_downloader.Application
import es.elvevex.youtube_image_downloader.Constants
import es.elvevex.youtube_image_downloader.R
import es.elvevex.youtube_image_downloader.adapters.ImageAdapter
import es.elvevex.youtube_image_downloader.database.dao.ImageDAO
import es.elvevex.youtube_image_downloader.database.models.Image
import es.elvevex.youtube_image_downloader.dialogs.DownloadDialog

import kotlinx.android.synthetic.main.activity_main.*

import java.util.regex.Pattern

class MainActivity : ClosableActivity(), ImageAdapter.OnItemClickListener {
    /**
     * Holds the interstitial until its listener shows it; each new add replaces it.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Assigned only when the DAO returns images, so it stays uninitialised if the first load finds
     * none.
     */
    private lateinit var adapter: ImageAdapter
    /**
     * Overrode onCreate
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        fab.setOnClickListener {
            val dialog = InputDialog()
            dialog.setTitle("YouTube Video URL")
            dialog.setHint("https://www.youtube.com/watch?v=ID")
            dialog.setInputType(InputType.TYPE_CLASS_TEXT)
            dialog.setOnAcceptClickListener {
                processUrl(dialog.text)
            }
            dialog.show(supportFragmentManager, "InputDialog")
        }
        AppRater.applicationHasLaunched(this)
        Patreon.applicationHasLaunched(this)
        initAdapter()
        if (Application.isBuiltWithAds) {
            loadBanner()
        }
    }

    /**
     * Initialize the adapter for the gridview
     */
    private fun initAdapter() {
        // Rebuilds the grid with a fresh adapter from the full DAO list instead of patching the
        // current one.
        val images = ImageDAO.getAllImages()
        // A null result and an empty list are handled alike: only the empty-state label is shown.
        if (images == null || images.isEmpty()) {
            label_title.visibility = View.GONE
            list_view.visibility = View.GONE
            label_empty.visibility = View.VISIBLE
        } else {
            label_title.visibility = View.VISIBLE
            list_view.visibility = View.VISIBLE
            label_empty.visibility = View.GONE
            adapter = ImageAdapter(this)
            adapter.onItemClickListener = this
            list_view.adapter = adapter
            adapter.addAll(images)
        }
    }

    /**
     * Called with the url entered by the user.
     * @param url String given by the user
     */
    fun processUrl(url: String) {
        val pattern = Pattern.compile("(.*?)(^|/|v=)([a-z0-9_-]{11})(.*)?", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(url)
        val videoId = if (matcher.find()) matcher.group(3) else null
        if (videoId != null) {
            ImageDAO.saveImage(videoId)
            // Called after saving so the new id shows up and the empty label is hidden.
            initAdapter()
            if (Application.isBuiltWithAds) {
                loadAndShowInterstitial()
            }
        } else {
            Toast.makeText(this, R.string.no_valid_url_found, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Load the banner (if any)
     */
    private fun loadBanner() {
        val adView = AdView(this)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = Constants.ADMOB.BANNER
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        banner_container.addView(adView)
    }

    /**
     * Load the interstitial (if any)
     */
    private fun loadAndShowInterstitial() {
        // Creates a new ad on each call; the listener shows it as soon as it finishes loading.
        mInterstitialAd = InterstitialAd(applicationContext)
        mInterstitialAd?.adUnitId = Constants.ADMOB.INTERSTITIAL
        mInterstitialAd?.loadAd(AdRequest.Builder().build())
        mInterstitialAd?.adListener = InterstitialListener(mInterstitialAd)
    }

    /**
     * Private InterstitialListener
     */
    private class InterstitialListener(var ad: InterstitialAd?) : AdListener() {
        /**
         * Called when an ad loads
         */
        override fun onAdLoaded() {
            // Only onAdLoaded is overridden, so a failed load shows nothing.
            super.onAdLoaded()
            ad?.show()
        }
    }

    /**
     * Show or hide the progress dialog
     * @param show boolean
     */
    fun showProgress(show: Boolean) {
        // In this class, only onDownloadComplete calls this, with false, to hide the overlay.
        progress_container.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Called when the remove action of an item of the grid view is pressed
     * @param item Image
     */
    override fun onRemoveClick(item: Image) {
        val dialog = ConfirmationDialog()
        dialog.setTitle(getString(R.string.are_you_sure))
        dialog.setMessage(getString(R.string.remove_image))
        // The image is removed and the grid rebuilt only after the user accepts.
        dialog.setOnAcceptClickListener {
            ImageDAO.removeImage(item)
            initAdapter()
        }
        dialog.show(supportFragmentManager, "ConfirmationDialog")
    }

    /**
     * Called when an item is pressed from the grid view. Shows the dialog
     * and acts as a callback for the process
     * @param item Image
     */
    override fun onDownloadClick(item: Image) {
        PermissionChecker.askFileSystemPermission(
                this,
                object : PermissionChecker.OnPermissionCheckedListener {
                    override fun onPermissionChecked(granted: Boolean) {
                        // A denied permission does nothing. The id is asserted non-null, so an
                        // Image without one throws here.
                        if (granted) {
                            val dialog = DownloadDialog(item.videoId!!)
                            dialog.show(supportFragmentManager, "DownloadDialog")
                        }
                    }
                })
    }

    /**
     * Called as the callback after downloading an image
     * @param resultUri Uri
     */
    fun onDownloadComplete(resultUri: Uri?) {
        // A null Uri marks a failed download: it picks the error text and skips scanning and the
        // Open action.
        val snackbar = Snackbar.make(
                progress_container,
                if (resultUri != null) R.string.download_successful else R.string.error_downloading,
                Snackbar.LENGTH_LONG
        )
        if (resultUri != null) {
            // Throws if the Uri has no path.
            val paths = arrayOf(resultUri.path!!)
            val mimes = arrayOf("image/jpeg")
            // The file goes to both FileUtils.scanMedia and the platform media scanner as a JPEG
            // so gallery apps can list it.
            FileUtils.scanMedia(this, resultUri)
            MediaScannerConnection.scanFile(this, paths, mimes, null)
            snackbar.setAction(R.string.open) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(resultUri, "image/jpeg")
                // Setting flags replaces the earlier value, so the read grant must be added after
                // this line.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            }
        }
        showProgress(false)
        snackbar.show()
    }

    /**
     * Fullscreen flag
     * @return Boolean
     */
    override fun isFullScreen(): Boolean {
        // Tells ClosableActivity to treat this screen as full screen.
        return true
    }
}
