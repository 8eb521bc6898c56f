/*
 * Fixed server environments, each holding a StagingLevel made of a name and three endpoint
 * strings. CUSTOM carries only its name and leaves all three endpoint strings blank.
 */
package unnamed

import com.prirador.shared.domain.model.StagingLevel

enum class ServerEnvironment(val stagingLevel: StagingLevel) {
    STAGING(
        StagingLevel(
            "STAGING",
            "https://gateway.staging.example",
            "https://remote-config.staging.example",
            "https://app.staging.example"
        )
    ),

    PROD(
        StagingLevel(
            "PROD",
            "https://gateway.example",
            "https://remote-config.example",
            "https://app.example"
        )
    ),

    // Custom — nichts vorbelegen
    CUSTOM(
        StagingLevel(
            "CUSTOM",
            "",
            "",
            ""
        )
    ),
}
