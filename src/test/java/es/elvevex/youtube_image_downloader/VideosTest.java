/*
 * Checks the video list on MainActivity: adding through the input dialog, rejecting text without
 * an id, loading a row's thumbnail and removing through the confirmation dialog. Each test starts
 * with an empty database and ends by tearing down Glide, whose instance otherwise lives on in the
 * process. Results are checked both in ImageDAO and on screen. The grid and its title show only
 * when there are videos, and the empty label shows otherwise.
 */
package es.elvevex.youtube_image_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import es.elvevex.youtube_image_downloader.activities.MainActivity;
import es.elvevex.youtube_image_downloader.database.dao.ImageDAO;
import es.elvevex.youtube_image_downloader.database.models.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import thumbnail.ThumbnailServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTest {

    @Before
    public void emptyDatabase() {
        Screens.forgetVideos();
    }

    @After
    public void stopGlide() {
        com.bumptech.glide.Glide.tearDown();
    }

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        for (Image image : ImageDAO.Companion.getAllImages()) {
            // Keeps the order that getAllImages returns, which the tests expect to be newest
            // first.
            ids.add(image.getVideoId());
        }
        return ids;
    }

    private static void enter(MainActivity activity, String text) {
        Screens.click(activity.findViewById(R.id.fab));
        // The floating button opens the input dialog. The text is set on its field and accepted as
        // a user would.
        View dialog = Screens.dialog(activity, "InputDialog").requireView();
        ((EditText) dialog.findViewById(R.id.field)).setText(text);
        Screens.click(dialog.findViewById(R.id.button_accept));
    }

    private static void assertShowsGrid(MainActivity activity, boolean grid) {
        assertEquals(grid ? View.VISIBLE : View.GONE, activity.findViewById(R.id.list_view).getVisibility());
        assertEquals(grid ? View.VISIBLE : View.GONE, activity.findViewById(R.id.label_title).getVisibility());
        assertEquals(grid ? View.GONE : View.VISIBLE, activity.findViewById(R.id.label_empty).getVisibility());
    }

    @Test
    public void addStoresTheIdOfEachUrlFormAndListsNewestFirst() throws Exception {
        MainActivity activity = Screens.startMain();
        assertShowsGrid(activity, false);

        // Three forms of input: a link with an extra parameter after the id, a short link with the
        // id as its path, and a bare id. Each must store only the id.
        enter(activity, "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42");
        enter(activity, "https://youtu.be/9bZkp7q19f0");
        enter(activity, "kJQP7kiw5Fk");

        assertEquals(Arrays.asList("kJQP7kiw5Fk", "9bZkp7q19f0", "dQw4w9WgXcQ"), storedIds());
        assertShowsGrid(activity, true);
        GridView grid = activity.findViewById(R.id.list_view);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("kJQP7kiw5Fk", ((Image) grid.getAdapter().getItem(0)).getVideoId());
        // Waits until the InterstitialAd tag has logged three lines, as many as the videos added.
        Screens.await(() -> ShadowLog.getLogsForTag("InterstitialAd").size() == 3);
    }

    @Test
    public void textWithoutIdShowsToastAndStoresNothing() {
        MainActivity activity = Screens.startMain();
        // Both empty text and a link whose v value isn't taken as an id must show the toast. The
        // toast is reset so each round reads its own.
        for (String text : new String[]{"", "https://www.youtube.com/watch?v=short"}) {
            ShadowToast.reset();
            enter(activity, text);
            assertEquals(activity.getString(R.string.no_valid_url_found), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(storedIds().isEmpty());
        assertShowsGrid(activity, false);
    }

    private static Bitmap thumbnail(MainActivity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.list_view);
        // Thumbnails load in the background, so this waits until the first row's image view has a
        // drawable, which is then read as a bitmap.
        Screens.await(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        return ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void rowShowsTheThumbnailOrImageNotFound() throws Exception {
        ImageDAO.Companion.saveImage("dQw4w9WgXcQ");
        Bitmap missing = thumbnail(Screens.startMain());
        // Without a server the load fails, and the row's first pixel must equal that fixed colour
        // value.
        assertEquals(0xFF9E9E9E, missing.getPixel(0, 0));
        // Glide is torn down so that the next start loads with a fresh instance.
        com.bumptech.glide.Glide.tearDown();

        ThumbnailServer server = new ThumbnailServer();
        try {
            Bitmap loaded = thumbnail(Screens.startMain());
            // With the server up, the first pixel differs, so the fetched thumbnail replaced the
            // fallback.
            assertTrue(loaded.getPixel(0, 0) != 0xFF9E9E9E);
        } finally {
            server.stop();
        }
    }

    @Test
    public void removeAsksThenDeletesOnAcceptAndKeepsOnCancel() {
        ImageDAO.Companion.saveImage("dQw4w9WgXcQ");
        ImageDAO.Companion.saveImage("9bZkp7q19f0");
        MainActivity activity = Screens.startMain();
        GridView grid = activity.findViewById(R.id.list_view);

        // Newest first, so child 0 is the second video saved. Cancel must keep both.
        Screens.click(grid.getChildAt(0).findViewById(R.id.button_remove));
        DialogFragment dialog = Screens.dialog(activity, "ConfirmationDialog");
        assertEquals(activity.getString(R.string.are_you_sure), ((TextView) dialog.requireView().findViewById(R.id.title)).getText().toString());
        Screens.click(dialog.requireView().findViewById(R.id.button_cancel));
        assertNull(Screens.dialog(activity, "ConfirmationDialog"));
        assertEquals(Arrays.asList("9bZkp7q19f0", "dQw4w9WgXcQ"), storedIds());

        Screens.click(grid.getChildAt(0).findViewById(R.id.button_remove));
        Screens.click(Screens.dialog(activity, "ConfirmationDialog").requireView().findViewById(R.id.button_accept));
        // Accept removes the video from the database and from the adapter at once.
        assertEquals(Arrays.asList("dQw4w9WgXcQ"), storedIds());
        assertEquals(1, grid.getAdapter().getCount());

        Screens.idle();
        // Removing the last video empties the list, and the empty label shows instead of the grid.
        Screens.click(grid.getChildAt(0).findViewById(R.id.button_remove));
        Screens.click(Screens.dialog(activity, "ConfirmationDialog").requireView().findViewById(R.id.button_accept));
        assertTrue(storedIds().isEmpty());
        assertShowsGrid(activity, false);
    }
}
