// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.model.dto.drawer;

public class DrawerMenuItemDto implements IDrawerMenu {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
