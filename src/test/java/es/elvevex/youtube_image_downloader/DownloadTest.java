/*
 * Checks saving a thumbnail. Each test starts MainActivity with one stored video and a local
 * thumbnail server. It presses the download button of the grid's first row and answers the size
 * dialog. Results are read from the snackbar, the public Download folder and the intents the
 * activity starts. The storage permission is either granted up front or answered by hand through
 * answerPermission.
 */
package es.elvevex.youtube_image_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import es.elvevex.youtube_image_downloader.activities.MainActivity;
import es.elvevex.youtube_image_downloader.database.dao.ImageDAO;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import thumbnail.ThumbnailServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {

    /**
     * The one video id that every test stores and every saved file name contains.
     */
    private static final String ID = "dQw4w9WgXcQ";

    private ThumbnailServer mServer;
    private MainActivity mActivity;

    @Before
    public void startWithOneVideo() throws Exception {
        mServer = new ThumbnailServer();
        // Stored videos and FileProvider roots outlive a test, so both are reset before this
        // test's video is stored and the activity lists it.
        Screens.forgetVideos();
        Screens.useDeviceStorage();
        ImageDAO.Companion.saveImage(ID);
        mActivity = Screens.startMain();
    }

    @After
    public void stopServer() {
        mServer.stop();
        // Glide keeps a process-wide instance. Tearing it down lets the next test start with a
        // fresh one.
        com.bumptech.glide.Glide.tearDown();
    }

    private void clickDownload() {
        GridView grid = mActivity.findViewById(R.id.list_view);
        Screens.click(grid.getChildAt(0).findViewById(R.id.button_download));
    }

    private static File saved(String type) {
        // The name under which the app saves one size: the video id and the size type, in the
        // public Download folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "YouTube-" + ID + "-" + type + ".jpg");
    }

    /**
     * Picks a size in the download dialog and returns the snackbar's text once it shows.
     */
    private TextView download(int button) throws Exception {
        clickDownload();
        Screens.click(Screens.dialog(mActivity, "DownloadDialog").requireView().findViewById(button));
        Screens.await(() -> mActivity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_container).getVisibility());
        TextView text = mActivity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar's text view loses its id, so the next download's wait can't find this old
        // snackbar and return early.
        text.setId(View.NO_ID);
        return text;
    }

    @Test
    public void eachSizeIsSavedAndOffered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each row holds a size button, the expected width and the expected height. types holds
        // the matching size name in the saved file at the same index.
        int[][] sizes = {{R.id.button_1080, 1280, 720}, {R.id.button_360, 320, 180}};
        String[] types = {"maxresdefault", "mqdefault"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(mActivity.getString(R.string.download_successful), download(sizes[i][0]).getText().toString());
            BufferedImage image = ImageIO.read(saved(types[i]));
            assertEquals(sizes[i][1], image.getWidth());
            assertEquals(sizes[i][2], image.getHeight());

            // The snackbar action must open the saved file through the app's file provider, whose
            // uri maps the Download folder to the downloads path.
            Screens.click(mActivity.findViewById(com.google.android.material.R.id.snackbar_action));
            Intent view = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("content://" + mActivity.getPackageName() + ".file.provider/downloads/YouTube-" + ID + "-" + types[i] + ".jpg"), view.getData());
        }
        // The first broadcast the app sent must be a media-scanner request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void nothingFetchedShowsError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the server stopped before the button is pressed, the fetch fails: the error
        // snackbar shows and no file is written.
        mServer.stop();
        assertEquals(mActivity.getString(R.string.error_downloading), download(R.id.button_720).getText().toString());
        assertFalse(saved("sddefault").exists());
    }

    /**
     * The system's answer to the last request for permissions, as the user gives it.
     */
    private void answerPermission(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Builds the result that the platform's permission request returns and dispatches it under
        // the internal permissions key. The fragment that asked then gets
        // onRequestPermissionsResult with the given answer.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(mActivity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void dialogOpensOnlyWhenPermissionIsGranted() {
        // The permission isn't granted in this test, so each click asks for it. A denial opens no
        // dialog, and a grant opens it.
        clickDownload();
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(Screens.dialog(mActivity, "DownloadDialog"));

        clickDownload();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertNotNull(Screens.dialog(mActivity, "DownloadDialog"));
    }

    @Test
    public void cancelDownloadsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickDownload();
        Screens.click(Screens.dialog(mActivity, "DownloadDialog").requireView().findViewById(R.id.button_cancel));
        assertNull(Screens.dialog(mActivity, "DownloadDialog"));
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_container).getVisibility());
        // listFiles gives null when the folder doesn't exist, which also counts as empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertTrue(files == null || files.length == 0);
    }
}
