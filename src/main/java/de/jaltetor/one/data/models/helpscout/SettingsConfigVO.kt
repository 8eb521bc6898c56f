package de.jaltetor.one.data.models.helpscout

/**
 * Settings navigation a screen passes to its base activity; screens without one return null.
 */
class SettingsConfigVO
