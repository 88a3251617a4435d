/*
 * Builds an audio ArchiveItem by filling a JSON object with name, fileUrl and archiveItemType and
 * letting Gson map it onto the model.
 */
package uk.co.valroro.helpers;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import uk.co.valroro.model.ArchiveItem;

/**
 * Makes an audio archive item from a downloaded file: the file name without its suffix becomes the
 * name, the path the file address.
 */
public final class ArchiveItemParser {

    private ArchiveItemParser() {
    }

    public static ArchiveItem fromPath(String path) {
        String name = path == null ? null : Uri.parse(path).getLastPathSegment();
        if (name == null) name = "";
        int dot = name.lastIndexOf('.');
        JsonObject json = new JsonObject();
        // Only the last dot is cut, and only when it is not the first character. "talk.v2.mp3"
        // gives "talk.v2", ".mp3" stays ".mp3", and a null path gives an empty name.
        json.addProperty("name", dot > 0 ? name.substring(0, dot) : name);
        json.addProperty("fileUrl", path);
        json.addProperty("archiveItemType", "AUDIO");
        return new Gson().fromJson(json, ArchiveItem.class);
    }
}
