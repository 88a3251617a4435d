package uk.co.valroro.helpers;

/**
 * Resource look-ups for screens; ArchiveFolderActivity gets one injected but uses none yet.
 */
public class ResourceHelper {
}
