/*
 * Builds the launcher screen around a DrawerController. onCreate creates the analytics tracker and
 * the controller, wires footer clicks and row clicks to openSection, then attaches the activity,
 * sets up the drawer and loads the menu. openSection asks the controller for the row of a section
 * id, selects and marks that row when one exists, and takes the activity title from the platform
 * structure. onResume starts tracking and refreshes the header, onPause stops tracking, and
 * onDestroy detaches the controller.
 */
package it.rcs.verticali.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rcsde.platform.RcsDePlatform;
import com.rcsde.platform.model.dto.structure.section.SectionDto;

import it.rcs.miobambino.R;
import it.rcs.verticali.analytics.AnalyticsTracker;
import it.rcs.verticali.ui.drawer.DrawerController;

/**
 * Launcher activity: the side menu and the open section
 */
public class MainActivity extends Activity implements SectionNavigator {

    private AnalyticsTracker analyticsTracker;
    // Package-private: the tests reach the controller as this activity joins it
    DrawerController drawerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analyticsTracker = new AnalyticsTracker(getApplication());
        drawerController = new DrawerController();
        // Footer opens the settings
        drawerController.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSection("idSettingsSection");
            }
        });
        drawerController.attachActivity(this);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The flag is true only when the isTablet resource is true and the current orientation is
        // landscape; the test run with the sw600dp-land qualifiers expects a footer in that case.
        drawerController.setupDrawer(this, getResources().getBoolean(R.bool.isTablet) && isLandscape);
        drawerController.loadMenu(this);

        // A row opens its section; headers and footers have no item position
        drawerController.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the adapter's item id, which equals the menu row's position. For
                // example, list row 2 sits under one header, so it is menu row 1 with id 1, and
                // the Edicola section opens. An id outside 0..count-1 gives -1.
                int itemPosition = drawerController.getItemPosition((int) id);
                if (itemPosition != -1) {
                    openSection(drawerController.getMenuItem(itemPosition).getId());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsTracker.startTracking();
        drawerController.refreshHeader();
    }

    @Override
    protected void onPause() {
        analyticsTracker.stopTracking();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        drawerController.detach();
        super.onDestroy();
    }

    @Override
    public void openSection(String sectionId) {
        // A section with no drawer row, such as idArchivioSection, gives -1. Its title is still
        // set below, but the drawer selection is left as it was.
        int position = drawerController.getPositionOf(sectionId);
        if (position != -1) {
            drawerController.selectItem(position);
            drawerController.setSelectedPosition(position);
        }
        // Every section is scanned. If ids repeat, the last match sets the title; if nothing
        // matches, the title is left unchanged.
        for (SectionDto sectionDto : RcsDePlatform.getInstance().getStructure().getSections()) {
            if (sectionDto.getId().equals(sectionId)) {
                setTitle(sectionDto.getTitle());
            }
        }
    }
}
