/*
 * Stores downloaded tracks as one JSON list under a single key in a private preferences file. Each
 * add reads the whole list, appends the item and writes the list back. isDownloaded scans the list
 * by name.
 */
package uk.co.valroro.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.model.ArchiveItem;

/**
 * The store of downloaded music tracks, kept in the app's preferences.
 */
public class MusicService {

    private static final String KEY = "downloads";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public MusicService(Context context) {
        preferences = context.getSharedPreferences("music_downloads", Context.MODE_PRIVATE);
    }

    public List<ArchiveItem> getDownloads() {
        // An absent key reads as an empty JSON array.
        List<ArchiveItem> downloads = gson.fromJson(preferences.getString(KEY, "[]"), new TypeToken<List<ArchiveItem>>() {}.getType());
        // Falls back to an empty mutable list if Gson yields null.
        return downloads != null ? downloads : new ArrayList<ArchiveItem>();
    }

    public void addDownload(ArchiveItem item) {
        List<ArchiveItem> downloads = getDownloads();
        // Nothing checks for duplicates, so adding the same track twice stores it twice.
        downloads.add(item);
        // apply writes in the background, but a following getDownloads on these preferences
        // already sees the new list.
        preferences.edit().putString(KEY, gson.toJson(downloads)).apply();
    }

    /** A track counts as downloaded when a download of its name is stored. */
    public boolean isDownloaded(ArchiveItem track) {
        for (ArchiveItem item : getDownloads()) {
            if (item.getName() != null && item.getName().equals(track.getName())) return true;
        }
        return false;
    }
}
