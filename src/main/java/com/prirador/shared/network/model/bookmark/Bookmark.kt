/*
 * Immutable bookmark record that implements Content; contentClassification overrides that
 * interface's member and is the only field with a default.
 */
package com.prirador.shared.network.model.bookmark

import com.prirador.shared.domain.model.common.Content

data class Bookmark(
  val authors: List<String>,
  val cmsId: String,
  val creationTime: Long,
  val lastModified: Long,
  val displayDate: String,
  val imageUrl: String?,
  val subtitle: String,
  val title: String,
  val text: String,
  override val contentClassification: String = ""
): Content
