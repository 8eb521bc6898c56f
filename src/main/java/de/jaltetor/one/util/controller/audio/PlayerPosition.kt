package de.jaltetor.one.util.controller.audio

/**
 * Where playback was started, paused or stopped from; reported with the audio tracking events.
 */
enum class PlayerPosition {
    AudioPlayer,
    ExpandedAudioPlayer,
    TextToSpeechButton,
    TeaserAudioButton,
    System,
}
