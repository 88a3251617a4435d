/*
 * Unread counts live in two maps, one keyed by section type and one by a section's wall id or
 * title. Either setter stores a count and redraws every row, and getView works out each row's
 * count through getBadge as it draws. The click listener is set again on each getView, so a
 * recycled row reports the section it now shows.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.navmenu.Section;

/**
 * The drawer's sections, each with its unread count; a tap on a row goes to the listener.
 */
public class NavigationMenuAdapter extends ArrayAdapter<Section> {

    public interface NavigationMenuListener {
        void onSectionClick(Section section, int position);

        void onUrlClick(String url);
    }

    ConfigurationServiceUncached configurationService;
    private final NavigationMenuListener listener;
    /**
     * getBadge checks this map first, and any stored value, zero included, ends the lookup. So a
     * type badge of 0 hides a wall-id or title badge for every section of that type.
     */
    private final Map<Section.SectionType, Integer> typeBadges = new HashMap<>();
    private final Map<String, Integer> sectionBadges = new HashMap<>();

    public NavigationMenuAdapter(Context context, int resource, List<Section> sections, NavigationMenuListener listener) {
        super(context, resource, sections);
        this.listener = listener;
        DiscipleApplication.getComponent().inject(this);
    }

    public void setSectionTypeBadge(Section.SectionType type, int count) {
        typeBadges.put(type, count);
        notifyDataSetChanged();
    }

    /** The name is a section's wall id or title. */
    public void setSectionBadge(String sectionName, int count) {
        sectionBadges.put(sectionName, count);
        notifyDataSetChanged();
    }

    /**
     * The type badge comes first, then the wall id if the section has one, then the title, and
     * nothing found gives 0. E.g. a section with wall id "w1" and title "News", with only {"News":
     * 3} stored, gets 3.
     */
    public int getBadge(Section section) {
        Integer count = typeBadges.get(section.getType());
        if (count == null && section.getWallId() != null) count = sectionBadges.get(section.getWallId());
        if (count == null) count = sectionBadges.get(section.getTitle());
        return count == null ? 0 : count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // super.getView inflates the resource passed to the constructor, which must be a TextView
        // or this cast throws.
        TextView row = (TextView) super.getView(position, convertView, parent);
        final Section section = getItem(position);
        int badge = getBadge(section);
        row.setText(badge > 0 ? section.getTitle() + "  (" + badge + ")" : section.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSectionClick(section, position + 1); // the list row: the header is row 0
            }
        });
        return row;
    }
}
