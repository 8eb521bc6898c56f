// Stand-in helper (not part of the app): the HTTPS server of the stand-ins whose clients only talk HTTPS
// (stubs/signin, stubs/ad-quality). A self-signed RSA key and certificate for 127.0.0.1, made with the JDK's
// keytool in a temporary folder, and a JDK com.sun.net.httpserver HTTPS server with it on 127.0.0.1, a free
// port (not started yet), its requests run on daemon threads named after the stand-in.
package stubs.tls

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class LoopbackHttps(name: String, alias: String, password: String) {
    /** The temporary folder holding the server's key store. */
    val dir: File = kotlin.io.path.createTempDirectory(name).toFile().apply { deleteOnExit() }

    /** The server's key and certificate, under the alias given. */
    val keys: KeyStore

    val server: HttpsServer
    val executor: ExecutorService

    init {
        val keyStore = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", keyStore.path, "-storepass", password, "-keypass", password,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }.keyManagers, null, null)

        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, name).apply { isDaemon = true } }
        server.executor = executor
    }
}
