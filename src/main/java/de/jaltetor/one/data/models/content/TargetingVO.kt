package de.jaltetor.one.data.models.content

/**
 * Targeting of an ad slot as the gateway sends it; no member is read yet.
 */
class TargetingVO
