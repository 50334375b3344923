/*
 * Sets up app-wide state at startup: a shared PersistenceManager over the downloader.app database,
 * the ads flag, NutUtils and the Mobile Ads SDK.
 */
package es.elvevex.youtube_image_downloader

import androidx.multidex.MultiDexApplication

import com.google.android.gms.ads.MobileAds

import es.elvevex.utils.NutUtils
import es.elvevex.youtube_image_downloader.database.PersistenceManager

class Application : MultiDexApplication() {
    companion object {
        var persistenceManager: PersistenceManager? = null
        var isBuiltWithAds = false
    }

    /**
     * Override onCreate
     */
    override fun onCreate() {
        super.onCreate()
        // Any package name containing premium turns ads off for the whole app.
        isBuiltWithAds = !packageName.contains("premium")
        persistenceManager = PersistenceManager(this, "downloader.app", null, 1)
        NutUtils.init(getString(R.string.app_name))
        MobileAds.initialize(applicationContext)
    }
}
