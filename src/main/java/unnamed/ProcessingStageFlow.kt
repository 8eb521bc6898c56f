/*
 * Builds a StageFlowBase from five stages in a fixed order: Before, State, Monitoring, Engine,
 * Receive. The stages live in the companion, so every instance shares the same stage objects, and
 * only the last three are visible to other code.
 */
package unnamed

class ProcessingStageFlow(private val developmentMode: Boolean = true
) :
    StageFlowBase<Any?, StageEvent>(
        beforeStage,
        stateStage,
        monitoringStage,
        engineStage,
        receiveStage
    ) {
    override fun isDevelopmentMode(): Boolean {
        return developmentMode
    }

    companion object {
        private val beforeStage = ProcessingStage("Before")
        private val stateStage = ProcessingStage("State")
        val monitoringStage: ProcessingStage = ProcessingStage("Monitoring")
        val engineStage: ProcessingStage = ProcessingStage("Engine")
        val receiveStage: ProcessingStage = ProcessingStage("Receive")
    }
}
