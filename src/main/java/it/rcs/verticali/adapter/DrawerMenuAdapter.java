/*
 * Presents two lists as one run of rows: positions below sectionItems.size() come from
 * sectionItems, and the rest come from menuList. getCount adds the two sizes, getMenuItem maps a
 * position to its entry, and getItemId returns the position itself, so getItemPosition can turn an
 * id back into a row. selectedItem marks one row, and getView renders that row as activated.
 */
package it.rcs.verticali.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rcsde.platform.adapter.drawer.BaseDrawerAdapter;
import com.rcsde.platform.model.dto.drawer.IDrawerMenu;

import it.rcs.miobambino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the side menu: the section items followed by the menu list
 */
public class DrawerMenuAdapter extends BaseDrawerAdapter {

    private Activity activity;
    private List<IDrawerMenu> sectionItems = new ArrayList<IDrawerMenu>();
    private List<IDrawerMenu> menuList;
    /**
     * -1 matches no position, so at first no row renders as activated.
     */
    private int selectedItem = -1;

    public DrawerMenuAdapter(Activity activity, List<IDrawerMenu> menuList) {
        this.activity = activity;
        this.menuList = menuList;
    }

    /**
     * Neither list setter notifies the list view; only setSelectedItem calls notifyDataSetChanged.
     */
    public void setSectionItems(List<IDrawerMenu> sectionItems) {
        this.sectionItems = sectionItems;
    }

    public void setMenuList(List<IDrawerMenu> menuList) {
        this.menuList = menuList;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    public IDrawerMenu getMenuItem(int position) {
        // Example: with 2 section items and 3 menu entries, position 3 maps to menuList.get(1). A
        // position at or beyond getCount throws from List.get.
        if (position < sectionItems.size()) {
            return sectionItems.get(position);
        }
        return menuList.get(position - sectionItems.size());
    }

    /**
     * The row of the entry with that id, else -1
     */
    public int getPositionOf(String idLink) {
        // Scans rows in order and returns the first whose entry id equals idLink.
        for (int i = 0; i < getCount(); i++) {
            if (getMenuItem(i).getId().equals(idLink)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row with that item id (its position), else -1
     */
    public int getItemPosition(int itemId) {
        // With 5 rows, 4 gives 4, while 5 and -1 both give -1.
        return itemId >= 0 && itemId < getCount() ? itemId : -1;
    }

    @Override
    public int getCount() {
        return sectionItems.size() + menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as it is. The inflated row's root is cast to
            // TextView below, so the layout must be a TextView.
            convertView = activity.getLayoutInflater().inflate(R.layout.drawer_menu_row, parent, false);
        }
        ((TextView) convertView).setText(getMenuItem(position).getTitle());
        // The selected row is activated, which its background shows
        convertView.setActivated(position == selectedItem);
        return convertView;
    }
}
