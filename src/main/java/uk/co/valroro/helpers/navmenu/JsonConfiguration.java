/*
 * Reads menu.json from the assets once, in the constructor, with Gson into a private Menu holder.
 * It then serves filtered views of it: well-formed sections, the first landing, wall and fan wall
 * sections, the onboarding pages and the registration flag. Every section lookup rebuilds the
 * filtered list, so all lookups follow the same rules.
 */
package uk.co.valroro.helpers.navmenu;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu configuration that ships with the app (assets/menu.json): the drawer's sections, the
 * landing section, the onboarding web pages and whether registration is open.
 */
public class JsonConfiguration {

    private static class Menu {
        /**
         * Gson keeps these initialisers when the JSON omits a field, so a missing
         * registrationEnabled means open.
         */
        List<Section> sections = new ArrayList<>();
        List<OnboardingWebview> onboardingWebviews = new ArrayList<>();
        boolean registrationEnabled = true;
    }

    private final Menu menu;

    public JsonConfiguration(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("menu.json"), "UTF-8")) {
            menu = new Gson().fromJson(reader, Menu.class);
        } catch (IOException e) {
            // An IO failure stops construction with an unchecked exception rather than leaving an
            // empty menu.
            throw new IllegalStateException("menu.json missing from the app's assets", e);
        }
    }

    public List<Section> getWellFormedSections(boolean hasSocialIcons) {
        List<Section> sections = new ArrayList<>();
        // Social sections are dropped when the caller has no social icons; other types only need
        // to be well formed.
        for (Section section : menu.sections)
            if (section.isWellFormed() && (hasSocialIcons || section.getType() != Section.SectionType.social))
                sections.add(section);
        return sections;
    }

    public Section getLandingSection() {
        // The landing search includes social sections; the first marked entry wins, and null means
        // none is marked.
        for (Section section : getWellFormedSections(true)) if (section.getLanding()) return section;
        return null;
    }

    public Section getArtistWallSection() {
        return first(Section.SectionType.wall);
    }

    public Section getFanWallSection() {
        return first(Section.SectionType.fanwall);
    }

    private Section first(Section.SectionType type) {
        for (Section section : getWellFormedSections(true)) if (section.getType() == type) return section;
        return null;
    }

    public List<OnboardingWebview> getOnboardingWebviews() {
        return menu.onboardingWebviews;
    }

    public boolean getRegistrationEnabled() {
        return menu.registrationEnabled;
    }
}
