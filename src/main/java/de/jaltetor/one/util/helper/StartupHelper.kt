package de.jaltetor.one.util.helper

/**
 * Shared by the startup classes (StartupRoute, StartupState); one instance for the app.
 */
class StartupHelper
