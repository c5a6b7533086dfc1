/*
 * Drives the home screen, the saved-images grid, the full-screen viewer and the MyImage list under
 * Robolectric, using real JPEG files written into BlurActivity's save folder. Before each test the
 * folder is emptied. Helpers write photos into it and open the grid or the viewer, and the tests
 * then inspect views, started intents and the files left behind. Several checks depend on static
 * state that the screens share, such as Card_Gridview.imageFiles and FinishedWork.imagePath, so
 * the order of setup steps inside a test matters. Deletions made from the viewer go to a recording
 * media-store provider declared at the end.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.adapter.GalleryAdapter;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAndImagesTest {
    /**
     * One folder for all tests, whatever BlurActivity.saveDirPath names; the grid is expected to
     * list the files in it.
     */
    private final File dir = new File(BlurActivity.saveDirPath);

    @Before
    public void emptyFolder() {
        // mkdirs runs first so that listFiles returns an array rather than null on a fresh run;
        // only files directly inside are removed, so each test starts with zero images.
        dir.mkdirs();
        for (File file : dir.listFiles()) file.delete();
    }

    /**
     * Writes a JPEG of the given width and 20 pixels high, at quality 90, and returns its file.
     * The width lets a test make a tiny image or, at 3000, one far wider than the screen.
     */
    private File image(String name, int width) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void eachCardOpensItsScreen() {
        // The folder is empty after emptyFolder, so this delete succeeds; opening the home screen
        // must then create the folder again.
        dir.delete();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted to the main looper before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dir.isDirectory());
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        // Card order on the home screen: the card at position i must start screens[i].
        Class<?>[] screens = {BlurActivity.class, ShapeBlurActivity.class, Camera_Activity.class, Card_Gridview.class};
        for (int i = 0; i < screens.length; i++) {
            cards.getChildAt(i).findViewById(R.id.cardview).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private Card_Gridview openGrid() {
        // setup() takes the grid through create, start and resume; idling then lets posted work
        // finish so the GridView has children.
        Card_Gridview grid = Robolectric.buildActivity(Card_Gridview.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private Myimageview openViewerAt(int position) {
        Card_Gridview grid = openGrid();
        GridView view = grid.findViewById(R.id.gridView1);
        // The position is passed as the row id too.
        view.performItemClick(view.getChildAt(position), position, position);
        assertEquals(Myimageview.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // Tapping an image also finishes the grid.
        assertTrue(grid.isFinishing());
        // Built without the intent the grid sent, so the viewer can open at the tapped image only
        // through state that Card_Gridview left behind.
        return Robolectric.buildActivity(Myimageview.class).setup().get();
    }

    @Test
    public void gridListsTheFolderAndAnEmptyFolderShowsNothing() throws Exception {
        // The folder is empty here, so the adapter has no rows.
        assertEquals(0, ((GridView) openGrid().findViewById(R.id.gridView1)).getAdapter().getCount());
        image("a.jpg", 10);
        image("b.jpg", 30);
        GridView view = openGrid().findViewById(R.id.gridView1);
        assertEquals(2, view.getAdapter().getCount());
        // A BitmapDrawable in the first cell shows the thumbnail was decoded from the file.
        assertTrue(((ImageView) view.getChildAt(0).findViewById(R.id.grid_item)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eachGridKeepsItsOwnCountAndTheContextOnlyAdapterShowsTheLatest() throws Exception {
        image("a.jpg", 10);
        GridView first = openGrid().findViewById(R.id.gridView1);
        image("b.jpg", 30);
        openGrid();
        // The first grid's adapter still reports 1 after a second grid has seen two files, so an
        // adapter keeps the count it had when built.
        assertEquals(1, first.getAdapter().getCount());
        // An adapter made from a context alone takes its files from what the most recent grid
        // found, here a.jpg and b.jpg, giving 2.
        GalleryAdapter latest = new GalleryAdapter(first.getContext());
        assertEquals(2, latest.getCount());
        // A null convertView makes getView inflate a fresh cell for position 1.
        assertTrue(((ImageView) latest.getView(1, null, first).findViewById(R.id.grid_item)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void viewerOpensAtTheTappedImageAndSharesIt() throws Exception {
        image("a.jpg", 10);
        // 3000 pixels is far above any screen width, so the size check below can tell a reduced
        // decode from a full one.
        image("b.jpg", 3000);
        Myimageview viewer = openViewerAt(1);
        // Pages are decoded at about the screen's size, not the photo's.
        for (ImageView page : viewer.imageViews) {
            assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() < 1000);
        }
        ViewPager pager = viewer.findViewById(R.id.displayimage);
        // Opening at item 1 shows that the tapped position reached the viewer.
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.share_icon).performClick();
        // The share button starts a chooser; the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        // The stream must be the file at index 1 of Card_Gridview.imageFiles, the index the grid
        // was tapped at, so that array's order is the grid's order.
        assertEquals(Uri.fromFile(Card_Gridview.imageFiles[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back from the viewer returns to the grid by starting it again.
        viewer.onBackPressed();
        assertEquals(Card_Gridview.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksThenYesDeletesAndNoKeeps() throws Exception {
        image("a.jpg", 10);
        image("b.jpg", 30);
        Myimageview viewer = openViewerAt(0);
        File shown = Card_Gridview.imageFiles[0];
        // Registered under MediaStore.AUTHORITY so the viewer's content-resolver delete reaches
        // MediaRows; its onCreate also empties the static deletedPaths left by earlier tests.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        viewer.findViewById(R.id.delete_icon).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No is tried first: both the file and the viewer must survive it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handler and its dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.delete_icon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        // Only the shown image is gone; the other of the two remains.
        assertEquals(1, dir.listFiles().length);
        // Exactly one media-store row was deleted, selected by the deleted file's path.
        assertEquals(Arrays.asList(shown.getPath()), MediaRows.deletedPaths);
        assertEquals(Card_Gridview.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void myImageListsTheSavedPaths() throws Exception {
        // MyImage reads its list from the static FinishedWork.imagePath as a JSON array of path
        // strings, so that field is set before the activity is built.
        FinishedWork.imagePath = new JSONArray(Arrays.asList(image("a.jpg", 10).getPath(), image("b.jpg", 30).getPath())).toString();
        MyImage screen = Robolectric.buildActivity(MyImage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Here each grid child is itself the ImageView, unlike the cells of the gallery grid.
        assertTrue(((ImageView) grid.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
    }

    /** The device's media store, as far as the viewer uses it: it records the rows deleted by path. */
    public static final class MediaRows extends ContentProvider {
        /**
         * Static because the viewer's resolver reaches a provider instance the test never holds;
         * the test reads the list through the class.
         */
        static final List<String> deletedPaths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            deletedPaths.clear();
            return true;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Any other where clause throws an AssertionError inside the viewer's delete call and
            // fails the test; otherwise one row is reported deleted.
            assertEquals("_data=?", where);
            deletedPaths.add(args[0]);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
