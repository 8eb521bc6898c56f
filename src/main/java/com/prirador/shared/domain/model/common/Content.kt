/*
 * Exposes a content classification as a raw string rather than an enum.
 */
package com.prirador.shared.domain.model.common

interface Content {
  val contentClassification: String
}
