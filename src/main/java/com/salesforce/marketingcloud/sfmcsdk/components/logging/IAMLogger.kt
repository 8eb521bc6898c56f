package com.salesforce.marketingcloud.sfmcsdk.components.logging

/**
 * Logger for the IAM module
 */
internal object IAMLogger : Logger() {
    /**
     * Ties this logger to the IAM tag prefix "^".
     */
    override val module: ModuleLogger
        get() = ModuleLogger.IAM
}
