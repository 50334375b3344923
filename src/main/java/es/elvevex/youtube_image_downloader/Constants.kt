/*
 * Holds the AdMob banner and interstitial unit ids that MainActivity reads.
 */
package es.elvevex.youtube_image_downloader

interface Constants {
    interface ADMOB {
        companion object {
            var BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            var INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY"
        }
    }
}
