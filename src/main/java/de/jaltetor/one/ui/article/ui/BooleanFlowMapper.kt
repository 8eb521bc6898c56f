/*
 * Adapts a flow of AuthResult into a flow of Booleans by wrapping each downstream collector in
 * MappingFlowCollector, which forwards only isAuthorized.
 */
package de.jaltetor.one.ui.article.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AuthResult

class BooleanFlowMapper(
    private val upstream: Flow<AuthResult>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MappingFlowCollector(collector))
    }

}
