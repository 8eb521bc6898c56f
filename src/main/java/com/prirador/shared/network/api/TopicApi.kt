/*
 * Declares an empty interface with no endpoint methods.
 */
package com.prirador.shared.network.api

interface TopicApi
