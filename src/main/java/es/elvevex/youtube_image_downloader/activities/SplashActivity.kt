package es.elvevex.youtube_image_downloader.activities

import android.content.Intent

import es.elvevex.youtube_image_downloader.R

class SplashActivity : es.elvevex.utils.activity.SplashActivity() {

    /**
     * Override getLayout
     * @return Int
     */
    override fun getLayout(): Int {
        // Layout shown while the splash waits.
        return R.layout.activity_splash
    }

    /**
     * Override getTargetIntent
     * @return Intent
     */
    override fun getTargetIntent(): Intent? {
        return Intent(this, MainActivity::class.java)
    }

    /**
     * Override getDelay
     * @return Int
     */
    override fun getDelay(): Int {
        // Delay value handed to the base splash before it opens MainActivity.
        return 3000
    }
}
