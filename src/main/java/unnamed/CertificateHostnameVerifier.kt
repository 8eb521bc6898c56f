/*
 * Checks whether a TLS peer's first certificate covers the host being connected to. verify rejects
 * hosts that are not pure ASCII, then verifyHostCertificate routes IP literals to IP matching and
 * everything else to DNS matching. Both paths read only the subject alternative names of the
 * matching type, and one matching name is enough. Wildcard matching allows a single leading "*"
 * that covers exactly one label.
 */
package unnamed

import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession

internal object CertificateHostnameVerifier : HostnameVerifier {
    /**
     * SSLException covers SSLPeerUnverifiedException from peerCertificates, so an unverified peer
     * gives false instead of an exception.
     */
    override fun verify(host: String, session: SSLSession): Boolean = (host.isAscii() && try {
        verifyHostCertificate(host, session.peerCertificates[0] as X509Certificate)
    } catch (_: SSLException) {
        false
    })

    private fun normalizeHost(host: String): String {
        // Locale.US keeps lowercasing independent of the device locale, and non-ASCII input is
        // returned unchanged.
        return if (host.isAscii()) host.lowercase(Locale.US) else host
    }

    /**
     * Each entry is a list whose first item is the integer type and whose second item is the
     * value. Short entries, other types and null values are dropped, and a missing collection or a
     * parse failure yields an empty list.
     */
    private fun getSubjectAltNames(certificate: X509Certificate, type: Int): List<String> {
        return try {
            (certificate.subjectAlternativeNames ?: return emptyList())
                .filter { it != null && it.size >= 2 && it[0] == type }
                .map { it[1] as String? }
                .filterNotNull()
        } catch (_: CertificateParsingException) {
            emptyList()
        }
    }

    /**
     * The UTF-8 byte count equals the char count only when every char encodes to a single byte.
     */
    private fun String.isAscii(): Boolean = length == utf8Size().toInt()

    /**
     * Only the pattern is lowercased here, so the hostname must arrive already normalized. For
     * example, "*.b.com" becomes "*.b.com." with suffix ".b.com.": host "a.b.com." gives
     * suffixStart 1 with no dot before it and matches, "foo.bar.b.com." gives suffixStart 7 with a
     * dot at 3 and is rejected, and "b.com." is shorter than the pattern and fails.
     */
    private fun matchesPattern(hostname: String?, pattern: String?): Boolean {
        if (hostname.isNullOrEmpty() ||
            hostname.startsWith(".") ||
            hostname.endsWith("..") ||
            pattern.isNullOrEmpty() ||
            pattern.startsWith(".") ||
            pattern.endsWith("..")) {
            return false // Hostnames and patterns must not be empty, start with "." or end with ".."
        }

        // Make both names absolute by appending a trailing dot.
        val normalizedHostname = (if (hostname.endsWith(".")) {
            hostname
        } else {
            "$hostname."
        })
        val normalizedPattern = normalizeHost(if (pattern.endsWith(".")) {
            pattern
        } else {
            "$pattern."
        })

        // If there's no wildcard in the pattern, then an exact match is required.
        if (!normalizedPattern.contains("*")) {
            return normalizedHostname == normalizedPattern
        }

        // If the pattern starts with a wildcard we require a suffix match. For example, pattern "*.b.com"
        // should match host "a.b.com" but shouldn't match host "b.com" or host "foo.bar.b.com".
        return normalizedPattern.startsWith("*.") &&
                normalizedPattern.indexOf('*', 1) == -1 &&
                normalizedHostname.length >= normalizedPattern.length &&
                "*." != normalizedPattern &&
                normalizedHostname.endsWith(normalizedPattern.substring(1)) &&
                (normalizedHostname.length - normalizedPattern.substring(1).length).let { suffixStart ->
                    // the wildcard must not match across domain name labels
                    suffixStart <= 0 || normalizedHostname.lastIndexOf('.', suffixStart - 1) == -1
                }
    }

    /**
     * The host is lowercased here because matchesPattern lowercases only the pattern.
     */
    private fun verifyDnsName(hostname: String, certificate: X509Certificate): Boolean {
        val normalizedHost = normalizeHost(hostname)
        return getSubjectAltNames(certificate, ALT_DNS_NAME)
            .any { matchesPattern(normalizedHost, it) }
    }

    /**
     * Both the host and each certificate entry go through canonicalize before the equality check.
     */
    private fun verifyIpAddress(ipAddress: String, certificate: X509Certificate): Boolean {
        val canonicalIp = ipAddress.canonicalize()
        return getSubjectAltNames(certificate, ALT_IPA_NAME).any {
            canonicalIp == it.canonicalize()
        }
    }

    /**
     * The result lists IP-address names before DNS names.
     */
    fun getAllSubjectNames(certificate: X509Certificate): List<String> {
        return getSubjectAltNames(certificate, ALT_IPA_NAME) + getSubjectAltNames(certificate, ALT_DNS_NAME)
    }

    fun verifyHostCertificate(host: String, certificate: X509Certificate): Boolean {
        return if (host.isIpAddress()) verifyIpAddress(host, certificate)
        else verifyDnsName(host, certificate)
    }
}

/**
 * These are the X.509 GeneralName tags for dNSName (2) and iPAddress (7) that
 * getSubjectAlternativeNames reports as the first item of each entry.
 */
private const val ALT_DNS_NAME = 2

private const val ALT_IPA_NAME = 7
