/*
 * Anything identified by a long id; UserContent meets this through getId.
 */
package uk.co.valroro.model

interface WithId {
    val id: Long
}
