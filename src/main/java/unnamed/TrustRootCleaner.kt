/*
 * Indexes CA certificates by subject name to find the one that signed a given certificate.
 * findIssuer looks up candidates under that certificate's issuer name and returns the first whose
 * public key verifies its signature, or null when none does. Equality and hash code follow the
 * index map.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class TrustRootCleaner(vararg caCerts: X509Certificate) : TrustRootIndex {
    private val trustedCerts: MutableMap<X500Principal, MutableSet<X509Certificate>> = mutableMapOf()

    init {
        for (certificate in caCerts) {
            val subjectX500Principal = certificate.subjectX500Principal
            // Several certificates can share a subject name, so each name maps to a set and all of
            // them are tried in turn; a duplicate certificate collapses in the set.
            val certs = trustedCerts.getOrPut(subjectX500Principal) { mutableSetOf() }
            certs.add(certificate)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuerX500Principal = cert.issuerX500Principal

        val certs = trustedCerts[issuerX500Principal] ?: return null

        for (issuer in certs) {
            try {
                cert.verify(issuer.publicKey)
                return issuer
            } catch (e: Exception) {
                // not signed by this certificate, try the next one
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is TrustRootCleaner && other.trustedCerts == trustedCerts)
    }

    override fun hashCode(): Int {
        return trustedCerts.hashCode()
    }

}
