/*
 * Starts MainActivity under Robolectric and checks the DrawerController it builds, reached through
 * the package-private field. Results are checked against the ListView with id left_drawer. The
 * adapter helper unwraps the menu adapter from the HeaderViewListAdapter, and the header helper
 * renders list row 0. Credential values are written straight into the SharedPreferences the
 * credentials manager reads, which decides between the guest header and the user header.
 */
package it.rcs.verticali.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.rcs.miobambino.R;
import it.rcs.verticali.adapter.DrawerMenuAdapter;
import it.rcs.verticali.ui.customview.VerticaliDeGuestHeaderDrawer;
import it.rcs.verticali.ui.customview.VerticaliDeUserHeaderDrawer;
import it.rcs.verticali.ui.drawer.DrawerController;

/**
 * DrawerController as MainActivity joins it
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerControllerTest {

    private MainActivity activity;
    private DrawerController controller;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = activity.drawerController;
        list = (ListView) activity.findViewById(R.id.left_drawer);
    }

    @Test
    public void menuShowsDrawerSectionsThenEntriesOfActiveSections() {
        String[] titles = {"Home", "Edicola", "Sito web", "Cerca nei numeri", "Impostazioni"};
        // The controller holds one more item than the five titles; only those five are compared by
        // title.
        assertEquals(titles.length + 1, controller.getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], controller.getMenuItem(i).getTitle());
        }
        // This section id has no drawer row, so the lookup gives -1.
        assertEquals(-1, controller.getPositionOf("idArchivioSection"));
        // At start, row 0 is selected, and only that row renders as activated.
        assertEquals(0, controller.getSelectedPosition());
        assertTrue(adapter().getView(0, null, list).isActivated());
        assertFalse(adapter().getView(1, null, list).isActivated());
    }

    @Test
    public void refreshHeaderShowsGuestOrUserWithSubscription() {
        // With nothing stored, refreshHeader returns false and the guest header fills list row 0.
        assertFalse(controller.refreshHeader());
        assertTrue(header() instanceof VerticaliDeGuestHeaderDrawer);

        // Storing runaid signs the user in, and storing prodotto_id marks the subscription active.
        // commit writes at once, so the next refreshHeader sees the values.
        SharedPreferences preferences = activity.getSharedPreferences("rcsDePlatformStoreCredentials", Context.MODE_PRIVATE);
        preferences.edit().putString("runaid", "R42").putString("name", "Maria").putString("surname", "Rossi")
                .putString("prodotto_id", "P7").commit();
        assertTrue(controller.refreshHeader());
        assertEquals(1, list.getHeaderViewsCount());
        // The username shows as name, a space, then surname.
        assertEquals("Maria Rossi", ((TextView) header().findViewById(R.id.username)).getText().toString());
        assertEquals("Abbonamento attivo", ((TextView) header().findViewById(R.id.subscription_status)).getText().toString());

        // Without prodotto_id the user stays signed in, but the status text switches to expired.
        preferences.edit().remove("prodotto_id").commit();
        assertTrue(controller.refreshHeader());
        assertTrue(header() instanceof VerticaliDeUserHeaderDrawer);
        assertEquals("Abbonamento scaduto", ((TextView) header().findViewById(R.id.subscription_status)).getText().toString());
    }

    @Test
    public void absentRowsGiveMinusOne() {
        // idCercaSection is the fourth title, "Cerca nei numeri", so it sits at row 3.
        assertEquals(3, controller.getPositionOf("idCercaSection"));
        assertEquals(-1, controller.getPositionOf("idNoSection"));
        // The test fixes the bounds: 4 is accepted, while 5 and -1 give -1.
        assertEquals(4, controller.getItemPosition(4));
        assertEquals(-1, controller.getItemPosition(5));
        assertEquals(-1, controller.getItemPosition(-1));
    }

    @Test
    public void detachedControllerIgnoresGuardedCalls() {
        activity.getSharedPreferences("rcsDePlatformStoreCredentials", Context.MODE_PRIVATE).edit()
                .putString("runaid", "R42").commit();
        // After detach, the guarded calls change nothing. The selection stays at 0, and
        // refreshHeader returns false and keeps the guest header even though runaid is now stored.
        controller.detach();
        controller.setSelectedPosition(2);
        assertEquals(0, controller.getSelectedPosition());
        assertFalse(controller.refreshHeader());
        assertTrue(header() instanceof VerticaliDeGuestHeaderDrawer);
    }

    @Test
    public void refreshMenuKeepsAdapterAndResetsSelection() {
        DrawerMenuAdapter before = adapter();
        // The selection is moved to 2 first, so that the reset to 0 by refreshMenu can be seen.
        controller.selectItem(2);
        controller.setSelectedPosition(2);
        controller.refreshMenu();
        // assertSame requires the very same adapter instance to stay on the list after the
        // refresh.
        assertSame(before, adapter());
        assertEquals(0, controller.getSelectedPosition());
        assertTrue(adapter().getView(0, null, list).isActivated());
        assertFalse(adapter().getView(2, null, list).isActivated());
    }

    private DrawerMenuAdapter adapter() {
        // The list wraps its adapter in a HeaderViewListAdapter because it has a header view;
        // getWrappedAdapter returns the menu adapter.
        return (DrawerMenuAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View header() {
        // Row 0 of the wrapping adapter is the header view, so getView(0) returns the header.
        return list.getAdapter().getView(0, null, list);
    }
}
