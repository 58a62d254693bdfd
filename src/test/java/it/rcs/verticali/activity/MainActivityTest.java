/*
 * Drives MainActivity under Robolectric through its drawer ListView. It checks the starting rows
 * and header, that the guest header's buttons change the title and let the drawer close, and that
 * a row click opens and selects its section while the header row opens nothing. It also checks
 * that a landscape wide-screen configuration adds a footer that opens the settings.
 * drawUntilClosed draws frames and advances the main looper until the drawer's close animation
 * finishes.
 */
package it.rcs.verticali.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import it.rcs.miobambino.R;
import it.rcs.verticali.ui.customview.VerticaliDeGuestHeaderDrawer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.left_drawer);
    }

    @Test
    public void startShowsMenuWithGuestHeader() {
        assertTrue(list.getAdapter().getView(0, null, list) instanceof VerticaliDeGuestHeaderDrawer);
        assertEquals("Home", activity.drawerController.getMenuItem(0).getTitle());
        assertEquals(6, list.getCount());
    }

    @Test
    public void guestButtonsOpenTheirSectionAndCloseTheDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawerContainer = activity.findViewById(R.id.drawer_container);
        View header = list.getAdapter().getView(0, null, list);

        // Passing false opens the drawer at once; the close that follows the click is animated and
        // needs drawUntilClosed.
        drawerLayout.openDrawer(drawerContainer, false);
        header.findViewById(R.id.login_button).performClick();
        // The title shows which section the login button led to.
        assertEquals("Accedi", activity.getTitle());
        drawUntilClosed(drawerLayout, drawerContainer);

        drawerLayout.openDrawer(drawerContainer, false);
        header.findViewById(R.id.register_button).performClick();
        assertEquals("Registrazione", activity.getTitle());
        drawUntilClosed(drawerLayout, drawerContainer);
    }

    @Test
    public void rowClickOpensItsSectionAndSelectsIt() {
        // Position 2 sits under one header, so it is menu row 1. Edicola opens, and the selected
        // position becomes 1.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertEquals("Edicola", activity.getTitle());
        assertEquals(1, activity.drawerController.getSelectedPosition());

        // The header row has no section
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        // The title is unchanged, so the header click opened nothing.
        assertEquals("Edicola", activity.getTitle());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLandscapeShowsHeaderAndFooterThatOpensSettings() {
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        // The footer is the last row of the wrapping adapter.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.findViewById(R.id.footer_button).performClick();
        assertEquals("Impostazioni", activity.getTitle());
    }

    /**
     * DrawerLayout moves its drawer only while drawn
     */
    private void drawUntilClosed(DrawerLayout drawerLayout, View drawerContainer) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the decor must already be laid out with a non-zero
        // width and height, or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs at most 100 frames of 16 ms, about 1.6 s of simulated time. Each draw lets the
        // drawer advance, and idleFor runs the main-looper work that is due.
        for (int i = 0; i < 100 && drawerLayout.isDrawerOpen(drawerContainer); i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Fails if the drawer is still open after the last frame.
        assertFalse(drawerLayout.isDrawerOpen(drawerContainer));
    }
}
