/*
 * Three constants named in lowercase, so name() gives the text as written.
 */
package uk.co.valroro.analytics

enum class FeedType { profile, group, hashtag }
