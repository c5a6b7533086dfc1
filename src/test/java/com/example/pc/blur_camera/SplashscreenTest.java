/*
 * Runs the launch screen and the ad screen under Robolectric against a local HTTP catalog server.
 * Each test starts a fresh server and points Splashscreen's static URLs at it. The product list
 * arrives off the main thread, so tests open the screen through openWithGrid, which polls with
 * Screens.waitFor until the grid shows the expected number of rows. The tests then check which
 * products appear and in what order, the highlighted product, what taps and back presses start,
 * how offline mode and the dialog buttons behave, and how AdScreen closes the launcher. Static
 * fields on Splashscreen, such as productList and splashHandler, are read and changed directly.
 */
package com.example.pc.blur_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blurcamera.blurimageeffectforphoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {
    private CatalogServer server;

    @Before
    public void startCatalog() throws Exception {
        // The server binds a free port, so its URLs differ per test; they are static on
        // Splashscreen and must be set before any screen in the test is built.
        server = new CatalogServer();
        Splashscreen.productsUrl = server.productsUrl();
        Splashscreen.imageBaseUrl = server.imageBaseUrl();
    }

    @After
    public void stopCatalog() {
        // Runs after every test, failed ones included.
        server.close();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline clears the active network; true changes nothing and leaves Robolectric's
        // default connected network in place.
        if (!online) shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static Splashscreen openWithGrid(int expected) {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        RecyclerView grid = splash.findViewById(R.id.recyler_grid_ads);
        // Rows appear only after the catalog request finishes on another thread, so both the
        // adapter and the row count are polled; an expected count of 0 still requires an adapter.
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == expected);
        return splash;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Reads each laid-out row's app name in display order.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
        }
        return names;
    }

    @Test
    public void openingFillsGridAndHighlightedRowAndTapsOpenProducts() {
        Splashscreen splash = openWithGrid(4);
        RecyclerView grid = splash.findViewById(R.id.recyler_grid_ads);
        List<String> names = names(grid);
        // Priority uids 1 and 2 in front (the later one first), the self-link left out.
        assertEquals(List.of("Mirror Pics", "Sketch Maker"), names.subList(0, 2));
        assertTrue(names.containsAll(List.of("Photo Frames", "Collage Studio")));
        // With the bundled catalog, one product lands in each of these two static lists.
        assertEquals(1, Splashscreen.typeZeroList.size());
        assertEquals(1, Splashscreen.typeTwoList.size());
        // The highlighted row is shown and holds Sketch Maker, the product that also comes first
        // in the grid.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lineartopAd).getVisibility());
        assertEquals("Sketch Maker", ((TextView) splash.findViewById(R.id.topadname)).getText().toString());
        // Icons download separately from the image base URL, so the first row's icon is polled
        // for.
        Screens.waitFor(() -> ((android.widget.ImageView) grid.getChildAt(0)
                .findViewById(R.id.android_gridview_image_ads)).getDrawable() != null);

        grid.getChildAt(2).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Grid position 2 opens the url of productList entry 2, so the list order is the grid
        // order.
        assertEquals(Splashscreen.productList.get(2).get("url"), opened.getDataString());

        splash.findViewById(R.id.lineartopAd).performClick();
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().contains("com.example.sketch"));

        // With no app to view the address, a tap opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(2).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void installedAppsAreLeftOut() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.green.collage";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Marking com.example.green.collage as installed drops Collage Studio and leaves three of
        // the four rows.
        Splashscreen splash = openWithGrid(3);
        assertFalse(names(splash.findViewById(R.id.recyler_grid_ads)).contains("Collage Studio"));
    }

    @Test
    public void successOtherThanOneOrAnErrorLeavesTheGridEmpty() {
        // A success value of 0 discards the products even though one is listed.
        server.setProducts("{\"success\":0,\"products\":[{\"uid\":\"9\",\"name\":\"a.png\",\"url\":\"x?id=a.b\","
                + "\"appname\":\"A\",\"icontype\":\"1\"}]}");
        // The screen still gets an adapter, with zero rows and an empty highlighted row.
        Splashscreen splash = openWithGrid(0);
        assertTrue(Splashscreen.productList.isEmpty());
        assertEquals("", ((TextView) splash.findViewById(R.id.topadname)).getText().toString());

        // null makes the server answer with HTTP 500.
        server.setProducts(null);
        // Clears the first screen's toasts so the wait below sees only this screen's toasts.
        ShadowToast.reset();
        Splashscreen failed = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // The Loading ads..... toast comes first, so the wait skips it and takes the next one.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null
                && !"Loading ads.....".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ServerError"));
        // After a server error the grid gets no adapter.
        assertNull(((RecyclerView) failed.findViewById(R.id.recyler_grid_ads)).getAdapter());
    }

    @Test
    public void startAndMoreApps() {
        Splashscreen splash = openWithGrid(4);
        splash.findViewById(R.id.start).performClick();
        // Start opens the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.MOREAPPS).performClick();
        // More apps opens the developer page while online.
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().contains("developer?id="));

        setOnline(false);
        splash.findViewById(R.id.MOREAPPS).performClick();
        // Offline, nothing starts and a toast asks for a connection.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please connect to internet"));
    }

    @Test
    public void backOnlineOpensAdScreenAndOfflineAsksBeforeExit() {
        Splashscreen splash = openWithGrid(4);
        splash.onBackPressed();
        // Online, back opens AdScreen instead of closing.
        assertEquals(AdScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        setOnline(false);
        splash.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Offline, back asks first; the positive button opens the store page for an app id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        splash.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only dismisses the dialog, and the screen stays.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        // On a third back press, the neutral button finishes the screen.
        splash.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void handlerMessageOneRebuildsTheGrid() {
        Splashscreen splash = openWithGrid(4);
        RecyclerView grid = splash.findViewById(R.id.recyler_grid_ads);
        RecyclerView.Adapter first = grid.getAdapter();
        // productList is the static list the handler rebuilds from; dropping one entry leaves 3
        // rows.
        Splashscreen.productList.remove(0);
        // Message 1 to the static splashHandler must build a new adapter, compared by reference,
        // from the current list.
        Splashscreen.splashHandler.sendEmptyMessage(1);
        Screens.waitFor(() -> grid.getAdapter() != first && grid.getChildCount() == 3);
    }

    @Test
    public void adScreenListsProductsAndItsWayOutClosesTheLauncher() {
        // The controller is kept so the launcher's finishing state can be read after AdScreen
        // closes it.
        ActivityController<Splashscreen> launcher = Robolectric.buildActivity(Splashscreen.class).setup();
        Screens.waitFor(() -> ((RecyclerView) launcher.get().findViewById(R.id.recyler_grid_ads)).getChildCount() == 4);
        AdScreen ads = Robolectric.buildActivity(AdScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ads.findViewById(R.id.recyler_grid_ads);
        // AdScreen shows the same products, in the same order, as the launcher grid.
        assertEquals(names(launcher.get().findViewById(R.id.recyler_grid_ads)), names(grid));
        grid.getChildAt(1).performClick();
        assertEquals(Splashscreen.productList.get(1).get("url"), shadowOf(ads).getNextStartedActivity().getDataString());
        // With checkActivities on, a tap that cannot resolve starts nothing and must not throw;
        // the check is switched off again for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(ads).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The no button closes only the ad screen.
        ads.findViewById(R.id.no).performClick();
        assertTrue(ads.isFinishing());
        assertFalse(launcher.get().isFinishing());

        AdScreen again = Robolectric.buildActivity(AdScreen.class).setup().get();
        again.onBackPressed();
        // The first back press only warns with a toast; the second closes the ad screen and the
        // launcher with it.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void adScreenYesClosesTheLauncher() {
        Splashscreen splash = openWithGrid(4);
        AdScreen ads = Robolectric.buildActivity(AdScreen.class).setup().get();
        // Yes closes both the ad screen and the launcher; idling lets that close run.
        ads.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isFinishing());
        assertTrue(splash.isFinishing());
    }
}
