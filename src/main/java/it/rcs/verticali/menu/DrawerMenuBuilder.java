/*
 * Filters the menu entries against the sections. build keeps each entry whose id equals the id of
 * some active section, in the entries' own order. Both lists start empty, so calling build without
 * the with-methods returns an empty list.
 */
package it.rcs.verticali.menu;

import com.rcsde.platform.model.dto.drawer.IDrawerMenu;
import com.rcsde.platform.model.dto.structure.section.SectionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the menu entries of the drawer from the app structure
 */
public class DrawerMenuBuilder {

    private List<SectionDto> sections = new ArrayList<SectionDto>();
    private List<IDrawerMenu> menuEntries = new ArrayList<IDrawerMenu>();

    public DrawerMenuBuilder withSections(List<SectionDto> sections) {
        this.sections = sections;
        return this;
    }

    public DrawerMenuBuilder withMenuEntries(List<IDrawerMenu> menuEntries) {
        this.menuEntries = menuEntries;
        return this;
    }

    /**
     * The menu entries whose id names an active section, in their order
     */
    public List<IDrawerMenu> build() {
        List<IDrawerMenu> drawerMenuList = new ArrayList<IDrawerMenu>();
        for (IDrawerMenu entry : menuEntries) {
            for (SectionDto sectionDto : sections) {
                // The break adds an entry at most once, even if several sections share its id. An
                // entry that matches only inactive sections, or no section, is dropped.
                if (sectionDto.isActive() && sectionDto.getId().equals(entry.getId())) {
                    drawerMenuList.add(entry);
                    break;
                }
            }
        }
        return drawerMenuList;
    }
}
