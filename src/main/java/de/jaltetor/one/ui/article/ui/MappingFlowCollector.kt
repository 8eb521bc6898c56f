/*
 * Passes each emitted AuthResult on to the wrapped collector as its isAuthorized value;
 * BooleanFlowMapper uses it for this.
 */
package de.jaltetor.one.ui.article.ui

import kotlinx.coroutines.flow.FlowCollector
import unnamed.AuthResult

class MappingFlowCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<AuthResult> {

    override suspend fun emit(value: AuthResult) {
        collector.emit(value.isAuthorized)
    }

}
