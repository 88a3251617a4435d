/*
 * One shared, mutable instance; MediaPlayerService reads these flags whenever it builds a status
 * broadcast.
 */
package uk.co.valroro.ui;

/**
 * Which skip controls the music player offers; one app-wide instance.
 */
public class PlayerUiConfig {

    private static final PlayerUiConfig INSTANCE = new PlayerUiConfig();

    public boolean fastForwardEnabled = true;
    public boolean rewindEnabled = true;

    public static PlayerUiConfig get() {
        return INSTANCE;
    }
}
