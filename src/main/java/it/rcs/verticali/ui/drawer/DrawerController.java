/*
 * Keeps the side drawer in step with the platform structure and the user's login state.
 * attachActivity sets the navigation host that header clicks use, setupDrawer finds the drawer
 * views and builds the guest, user and footer views, and loadMenu fills the list from the
 * structure's sections and menu entries. refreshHeader later swaps the guest and user headers
 * based on stored credentials, and refreshMenu rebuilds the entries in the existing adapter. After
 * detach, the methods guarded by hasActivity do nothing, while the drawer views and adapter stay
 * in place.
 */
package it.rcs.verticali.ui.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rcsde.platform.RcsDePlatform;
import com.rcsde.platform.adapter.drawer.BaseDrawerAdapter;
import com.rcsde.platform.auth.UserCredentials;
import com.rcsde.platform.core.LogManager;
import com.rcsde.platform.core.PlatformApplication;
import com.rcsde.platform.core.StoreCredentialsManager;
import com.rcsde.platform.exception.PlatformException;
import com.rcsde.platform.model.dto.drawer.DrawerMenuItemDto;
import com.rcsde.platform.model.dto.drawer.IDrawerMenu;
import com.rcsde.platform.model.dto.structure.StructureDto;
import com.rcsde.platform.model.dto.structure.section.SectionDto;

import it.rcs.miobambino.R;
import it.rcs.verticali.activity.SectionNavigator;
import it.rcs.verticali.adapter.DrawerMenuAdapter;
import it.rcs.verticali.application.Runa4Manager;
import it.rcs.verticali.application.VerticaliDEApplication;
import it.rcs.verticali.menu.DrawerMenuBuilder;
import it.rcs.verticali.ui.customview.VerticaliDeGuestHeaderDrawer;
import it.rcs.verticali.ui.customview.VerticaliDeUserFooterDrawer;
import it.rcs.verticali.ui.customview.VerticaliDeUserHeaderDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description A controller class for management of the side menu
 */
public class DrawerController {

    private ListView drawerList;
    /**
     * Set to 0 whenever the menu loads or refreshes with at least one row; setSelectedPosition
     * changes it only while an activity is attached.
     */
    private int selectedPosition;

    // Drawer wrapper
    private ViewGroup drawerContainer;
    private DrawerLayout drawerLayout;

    // Drawer customizations
    private VerticaliDeGuestHeaderDrawer guestHeader;
    private VerticaliDeUserFooterDrawer userFooter;
    private VerticaliDeUserHeaderDrawer userHeader;

    // Instance of the menu adapter
    private DrawerMenuAdapter menuAdapter;

    // Store manager instance
    private StoreCredentialsManager credentialsManager = (StoreCredentialsManager) PlatformApplication.getInstance().getManagerRegistry().getManager("rcsDePlatformStoreCredentialsManager");
    // Platform log manager
    private LogManager logManager = (LogManager) PlatformApplication.getInstance().getManagerRegistry().getManager("rcsDePlatformLogManager");

    // App manager
    private Runa4Manager runaManager = (Runa4Manager) VerticaliDEApplication.getInstance().getManagerRegistry().getManager("verticaliDeRuna4Manager");

    // Activity that instantiate the controller
    private Activity activity;
    // Activity host
    private SectionNavigator activityHost;

    /**
     * Handed to the footer only inside setupDrawer, so setClickListener must be called first for
     * the footer to receive a listener.
     */
    private View.OnClickListener clickListener;

    //region Boolean getters
    private boolean hasActivity(){
        return activity != null;
    }
    //endregion

    //region Getters and setters

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //endregion

    public void attachActivity(Activity activity){
        // Throws ClassCastException if the activity does not implement SectionNavigator.
        activityHost = (SectionNavigator) activity;
        this.activity = activity;
    }

    public void setupDrawer(Activity activity, boolean isTabletLandscape){
        // Set up drawer controller
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerContainer = (ViewGroup) activity.findViewById(R.id.drawer_container);
        drawerList = (ListView) activity.findViewById(R.id.left_drawer);

        // Cutomize guest header
        guestHeader = new VerticaliDeGuestHeaderDrawer(activity);
        // Header clicks go through activityHost, so they need attachActivity to have been called
        // and not yet undone by detach.
        guestHeader.setRegisterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to registration
                activityHost.openSection("idRegistrationSection");
                // Close drawer
                drawerLayout.closeDrawer(drawerContainer);
            }
        });

        guestHeader.setLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to login
                activityHost.openSection("idLoginSection");
                // Close drawer
                drawerLayout.closeDrawer(drawerContainer);
            }
        });

        // Customize user header
        userHeader = new VerticaliDeUserHeaderDrawer(activity);

        // Customize footer
        userFooter = new VerticaliDeUserFooterDrawer(activity, 1);
        userFooter.setClickListener(clickListener);

        // Only in tablet landscape are the guest header and footer added here; otherwise no footer
        // is added, and headers come later from refreshHeader.
        if(isTabletLandscape){
            drawerList.addHeaderView(guestHeader);
            drawerList.addFooterView(userFooter);
        }

    }

    /**
     * Loads navigation menu
     * @param activity An activity instance
     */
    public void loadMenu(Activity activity){

        // Set up drawer controller
        if(drawerLayout == null){
            // Each view is looked up only if setupDrawer has not already found it, so loadMenu can
            // also run on its own.
            drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        }
        if(drawerContainer == null){
            drawerContainer = (ViewGroup) activity.findViewById(R.id.drawer_container);
        }
        if(drawerList == null){
            drawerList = (ListView) activity.findViewById(R.id.left_drawer);
        }

        DrawerMenuBuilder drawerMenuService = new DrawerMenuBuilder();

        // Get structure
        StructureDto structureDto = RcsDePlatform.getInstance().getStructure();

        // Generate drawer entries from structure Dto
        List<IDrawerMenu> drawerMenuList =
                drawerMenuService
                        .withSections(structureDto.getSections())
                        .withMenuEntries(structureDto.getMenuEntries())
                        .build();

        // A second, separate list holding only sections that are both active and shown in the
        // drawer, passed to the adapter as its section items.
        ArrayList<IDrawerMenu> menuItems = buildMenuItems(structureDto.getSections());

        // Create the menu adapter
        menuAdapter = new DrawerMenuAdapter(activity, drawerMenuList);
        menuAdapter.setSectionItems(menuItems);
        drawerList.setAdapter(menuAdapter);

        // The count comes from the list's own adapter, which ListView wraps in a
        // HeaderViewListAdapter once headers or footers exist, so those rows are counted too: one
        // header plus two entries gives 3.
        if(drawerList.getAdapter().getCount() > 0){
            selectedPosition = 0;
            menuAdapter.setSelectedItem(0);
        }

    }

    /**
     * Keeps the structure's order and skips inactive or hidden sections; an empty section list
     * yields an empty result.
     */
    private ArrayList<IDrawerMenu> buildMenuItems(List<SectionDto> sectionList){
        ArrayList<IDrawerMenu> drawerMenuList = new ArrayList<IDrawerMenu>();
        for(SectionDto sectionDto : sectionList) {
            if(sectionDto.isActive() && sectionDto.isShownInDrawer()) {
                DrawerMenuItemDto drawerMenuItemDto = new DrawerMenuItemDto();
                drawerMenuItemDto.setId(sectionDto.getId());
                drawerMenuItemDto.setTitle(sectionDto.getTitle());
                drawerMenuList.add(drawerMenuItemDto);
            }
        }
        return drawerMenuList;
    }

    /**
     * All lookups from here through getItemPosition delegate to the menu adapter, so loadMenu must
     * have run first.
     */
    public void selectItem(int position){
        menuAdapter.setSelectedItem(position);
    }


    public IDrawerMenu getMenuItem(int position){
        return menuAdapter.getMenuItem(position);
    }

    public int getPositionOf(String idLink){
        return menuAdapter.getPositionOf(idLink);
    }

    public int getItemPosition(int itemId){
        return menuAdapter.getItemPosition(itemId);
    }

    /**
     * Only the activity references are cleared; the views, headers and adapter created earlier are
     * kept.
     */
    public void detach(){
        this.activityHost = null;
        this.activity = null;
    }

    //region Custom drawer methods
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        if(hasActivity()){
            drawerList.setOnItemClickListener(listener);
        }
    }
    //endregion

    public void setSelectedPosition(int position){
        if(hasActivity()){
            this.selectedPosition = position;
        }
    }

    public void setSubscriptionStatus(String status){
        if(hasActivity()){
            userHeader.setSubscriptionStatus(status);
        }
    }

    /**
     * Returns true only when the user header ends up in the list. Requires setupDrawer for the
     * header views and loadMenu for the adapter used in the fallback path.
     */
    public boolean refreshHeader(){
        boolean isUserHeaderShown = false;
        if(hasActivity()){
            try{

                BaseDrawerAdapter adapter;

                HeaderViewListAdapter headerAdapter = null;

                // With headers or footers attached, the ListView holds a wrapper, so the real
                // drawer adapter is taken from inside it.
                if(drawerList.getAdapter() instanceof HeaderViewListAdapter){

                    headerAdapter = (HeaderViewListAdapter) drawerList.getAdapter();
                    if(headerAdapter != null){
                        adapter = (BaseDrawerAdapter) headerAdapter.getWrappedAdapter();
                    } else {
                        adapter = null;
                    }
                } else if(drawerList.getAdapter() instanceof BaseDrawerAdapter){
                    adapter = (BaseDrawerAdapter) drawerList.getAdapter();
                } else {
                    adapter = null;
                }

                if(adapter != null){
                    UserCredentials subscription = credentialsManager.getCredentials();

                    // Both headers are removed first so that, whichever one is added next, the
                    // list never holds both or a duplicate.
                    drawerList.removeHeaderView(guestHeader);
                    drawerList.removeHeaderView(userHeader);

                    if(subscription == null){
                        // Some platform versions reject addHeaderView once an adapter is set; the
                        // fallback clears the adapter, adds the header, and then sets menuAdapter
                        // again.
                        try {
                            // Add the guest header to the drawer
                            drawerList.addHeaderView(guestHeader);
                        } catch (IllegalStateException ex){
                            drawerList.setAdapter(null);
                            drawerList.addHeaderView(guestHeader);
                            drawerList.setAdapter(menuAdapter);
                        }
                    } else {
                        try {
                            drawerList.addHeaderView(userHeader);
                        } catch (IllegalStateException ex){
                            drawerList.setAdapter(null);
                            drawerList.addHeaderView(userHeader);
                            drawerList.setAdapter(menuAdapter);
                        }

                        userHeader.setUsername(credentialsManager.getValue("name") + " " + credentialsManager.getValue("surname"));

                        // The subscription label depends only on the Runa manager, not on the
                        // stored credentials.
                        if(runaManager.hasActiveSubscription()){
                            userHeader.setSubscriptionStatus(activity.getString(R.string.header_menu_active_subscription));
                        } else {
                            userHeader.setSubscriptionStatus(activity.getString(R.string.header_menu_expired_subscription));
                        }

                        isUserHeaderShown = true;

                    }

                    // Notifies the unwrapped adapter so the list redraws after the header change.
                    adapter.notifyDataSetChanged();
                }

            } catch (PlatformException e) {
                // A PlatformException stops the swap partway, and the method then returns false.
                logManager.logException("TAG_PRODUCT", e);
            }

        }
        return isUserHeaderShown;
    }

    public int getItemCount(){
        // ListView's count includes any header and footer rows, not just menu entries.
        return drawerList.getCount();
    }

    public boolean isLoggedIn(){
        boolean isLoggedIn = false;
        try{
            // Any non-null credentials count as logged in; a PlatformException is logged and
            // treated as logged out.
            if(credentialsManager.getCredentials() != null){
                isLoggedIn = true;
            }
        } catch (PlatformException e) {
            logManager.logException("TAG_PRODUCT", e);
        }
        return isLoggedIn;
    }

    public void refreshMenu(){
        // Does nothing before loadMenu has created the adapter; after that, the same adapter gets
        // new section and menu lists instead of being replaced.
        if(menuAdapter != null) {
            DrawerMenuBuilder drawerMenuService = new DrawerMenuBuilder();

            // Get structure
            StructureDto structureDto = RcsDePlatform.getInstance().getStructure();

            // Generate drawer entries from structure Dto
            List<IDrawerMenu> drawerMenuList =
                    drawerMenuService
                            .withSections(structureDto.getSections())
                            .withMenuEntries(structureDto.getMenuEntries())
                            .build();

            ArrayList<IDrawerMenu> menuItems = buildMenuItems(structureDto.getSections());

            menuAdapter.setSectionItems(menuItems);
            menuAdapter.setMenuList(drawerMenuList);

            menuAdapter.notifyDataSetChanged();

            // As in loadMenu, the selection returns to the first row whenever the list is not
            // empty.
            if(drawerList.getAdapter().getCount() > 0){
                selectedPosition = 0;
                menuAdapter.setSelectedItem(0);
            }

        }
    }
}
