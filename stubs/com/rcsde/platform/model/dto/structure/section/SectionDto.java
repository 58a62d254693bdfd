// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.model.dto.structure.section;

/**
 * A section of the app structure
 */
public class SectionDto {

    private String id;
    private String title;
    private boolean active;
    private boolean shownInDrawer;

    public SectionDto(String id, String title, boolean active, boolean shownInDrawer) {
        this.id = id;
        this.title = title;
        this.active = active;
        this.shownInDrawer = shownInDrawer;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShownInDrawer() {
        return shownInDrawer;
    }
}
