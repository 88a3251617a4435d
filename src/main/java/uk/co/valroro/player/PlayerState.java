/*
 * Static holder shared by player screens: MusicPlayerView sends its commands to service when it is
 * set, and MediaPlayerService clears it when destroyed.
 */
package uk.co.valroro.player;

import uk.co.valroro.service.MediaPlayerService;

/**
 * Music player state shared across player screens: the bound service, and whether a whole album
 * is queued.
 */
public final class PlayerState {

    public static MediaPlayerService service;
    public static boolean albumMode;

    private PlayerState() {
    }
}
