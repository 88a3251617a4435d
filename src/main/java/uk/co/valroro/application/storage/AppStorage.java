package uk.co.valroro.application.storage;

/**
 * The app's local storage; ExoPlayerVODFragment gets one injected but reads nothing from it yet.
 */
public class AppStorage {
}
