package de.jaltetor.one.data.models.content

/**
 * The author profile links; platform is the name sent with a follow click.
 */
enum class SocialMediaType(val platform: String) {
    /**
     * The platform strings are the values sent with a click; changing one changes what is
     * reported.
     */
    EMAIL("email"),
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    LINKEDIN("linkedin"),
    TWITTER("twitter"),
    WEBSITE("website"),
    XING("xing"),
    YOUTUBE("youtube")
}
