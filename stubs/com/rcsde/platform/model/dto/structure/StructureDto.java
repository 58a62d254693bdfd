// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.model.dto.structure;

import com.rcsde.platform.model.dto.drawer.IDrawerMenu;
import com.rcsde.platform.model.dto.structure.section.SectionDto;

import java.util.List;

/**
 * The app structure: its sections and the entries of the side menu
 */
public class StructureDto {

    private List<SectionDto> sections;
    private List<IDrawerMenu> menuEntries;

    public StructureDto(List<SectionDto> sections, List<IDrawerMenu> menuEntries) {
        this.sections = sections;
        this.menuEntries = menuEntries;
    }

    public List<SectionDto> getSections() {
        return sections;
    }

    public List<IDrawerMenu> getMenuEntries() {
        return menuEntries;
    }
}
