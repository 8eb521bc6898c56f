package de.jaltetor.one.util.controller.audio

/**
 * Where playback was started or controlled from.
 */
enum class PlayerPosition {
    AudioPlayer,
    ExpandedAudioPlayer,
    TextToSpeechButton,
    TeaserAudioButton,
    System
}
