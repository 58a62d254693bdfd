// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform;

import com.rcsde.platform.core.PlatformApplication;
import com.rcsde.platform.model.dto.drawer.DrawerMenuItemDto;
import com.rcsde.platform.model.dto.drawer.IDrawerMenu;
import com.rcsde.platform.model.dto.structure.StructureDto;
import com.rcsde.platform.model.dto.structure.section.SectionDto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class RcsDePlatform {

    private static final RcsDePlatform instance = new RcsDePlatform();

    private StructureDto structure;

    public static RcsDePlatform getInstance() {
        return instance;
    }

    /**
     * The app structure, read once from the asset structure.json
     */
    public StructureDto getStructure() {
        if (structure != null) {
            return structure;
        }
        try {
            InputStream in = PlatformApplication.getInstance().getAssets().open("structure.json");
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();

            List<SectionDto> sections = new ArrayList<SectionDto>();
            JSONArray array = json.getJSONArray("sections");
            for (int i = 0; i < array.length(); i++) {
                JSONObject section = array.getJSONObject(i);
                sections.add(new SectionDto(section.getString("id"), section.getString("title"),
                        section.getBoolean("active"), section.getBoolean("shownInDrawer")));
            }

            List<IDrawerMenu> menuEntries = new ArrayList<IDrawerMenu>();
            array = json.getJSONArray("menuEntries");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DrawerMenuItemDto entry = new DrawerMenuItemDto();
                entry.setId(item.getString("id"));
                entry.setTitle(item.getString("title"));
                menuEntries.add(entry);
            }
            structure = new StructureDto(sections, menuEntries);
            return structure;
        } catch (Exception e) {
            throw new IllegalStateException("structure.json can't be read", e);
        }
    }
}
