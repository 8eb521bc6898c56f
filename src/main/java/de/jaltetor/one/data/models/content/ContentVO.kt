/*
 * Contract for content types that expose one read-only classification string.
 */
package de.jaltetor.one.data.models.content

interface ContentVO {
    val contentClassification: String
}
