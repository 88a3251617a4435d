package uk.co.valroro.api

import retrofit.http.*

/**
 * The app's server API (Retrofit 1, synchronous calls; services run them off the main thread).
 */
interface DiscipleApi {

    // --- session, startup, configuration, account ---

    // --- posts, likes, comments, polls, shares, hashtags ---

    // --- groups and members ---

    // --- events ---

    // --- friends, conversations, messages, people ---

    // --- archive, music, products ---
}
