/*
 * Holds one helper that broadcasts a media-scanner request for a given uri through the passed
 * context, without waiting for any answer.
 */
package es.elvevex.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FileUtils {

    /**
     * Asks the media scanner to take in the file behind the uri, so that galleries show it
     */
    public static void scanMedia(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
