package it.rcs.verticali.activity;

/**
 * Implemented by the activity that shows the sections
 */
public interface SectionNavigator {

    void openSection(String sectionId);
}
