/*
 * Eagerly lists the ServiceProvider implementations found by ServiceLoader through the interface's
 * own class loader.
 */
package unnamed

import java.util.ServiceLoader

val services: List<ServiceProvider> = ServiceLoader.load(ServiceProvider::class.java, ServiceProvider::class.java.classLoader).toList()
