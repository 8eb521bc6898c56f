/*
 * Common contract giving each news item a cmsId, a Long timestamp and a publishDate string.
 */
package com.prirador.shared.domain.model.news

interface NewsItemType {
    val cmsId: String
    val timestamp: Long
    val publishDate: String
}
