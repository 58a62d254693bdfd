// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.model.dto.drawer;

/**
 * An entry of the side menu
 */
public interface IDrawerMenu {

    String getId();

    String getTitle();
}
