// Stand-in (not part of the app): the TLS side of the backend stand-in. It makes a private CA at run
// time (JDK keys and signatures, a few lines of DER), issues a certificate per host that a client
// tunnels to, and writes a trust store holding the CA that the JVM's TLS clients then trust.
package stubs

import java.io.File
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

internal object StandInTls {
    private const val PASSWORD = "stand-in"
    private val caKeys: KeyPair by lazy { newKeyPair() }
    private val caName by lazy { name("Backend stand-in CA") }
    val caCertificate: X509Certificate by lazy { certificate(caName, caName, caKeys.public.encoded, caKeys.private, ca = true, hosts = emptyList()) }
    private val serverFactories = ConcurrentHashMap<String, SSLSocketFactory>()

    /** Server-side socket factory whose certificate names [host]. */
    fun serverFactory(host: String): SSLSocketFactory = serverFactories.getOrPut(host.lowercase()) {
        val keys = newKeyPair()
        val leaf = certificate(caName, name(host), keys.public.encoded, caKeys.private, ca = false, hosts = listOf(host))
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setKeyEntry("server", keys.private, PASSWORD.toCharArray(), arrayOf(leaf, caCertificate))
        val kmf = KeyManagerFactory.getInstance("SunX509").apply { init(store, PASSWORD.toCharArray()) }
        SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }.socketFactory
    }

    /** Writes the trust store that holds the stand-in's CA and makes the JVM's clients use it. */
    fun trustStandIn(dir: File) {
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        trust.setCertificateEntry("backend-stand-in", caCertificate)
        val file = File(dir, "stand-in-trust-${ProcessHandle.current().pid()}.p12")
        file.outputStream().use { trust.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    /**
     * Sets the trust store as the default of SSLContext and HttpsURLConnection (OkHttp and Ktor's
     * OkHttp engine read the trust store itself), with the security providers in force now: under
     * Robolectric that is Conscrypt, installed after the stand-in may have started.
     */
    fun applyTrust() {
        val path = System.getProperty("javax.net.ssl.trustStore") ?: return
        val trust = KeyStore.getInstance("PKCS12").apply { File(path).inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
        val context = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    }

    private fun newKeyPair(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    private fun certificate(issuer: ByteArray, subject: ByteArray, publicKeyInfo: ByteArray, signer: PrivateKey, ca: Boolean, hosts: List<String>): X509Certificate {
        val sha256WithEcdsa = der(0x30, oid(byteArrayOf(0x2A, 0x86.toByte(), 0x48, 0xCE.toByte(), 0x3D, 0x04, 0x03, 0x02)))
        val now = System.currentTimeMillis()
        val extensions = if (ca) {
            // basicConstraints: CA, critical
            der(0x30, oid(byteArrayOf(0x55, 0x1D, 0x13)), der(0x01, byteArrayOf(0xFF.toByte())), der(0x04, der(0x30, der(0x01, byteArrayOf(0xFF.toByte())))))
        } else {
            // subjectAltName: the host names
            der(0x30, oid(byteArrayOf(0x55, 0x1D, 0x11)), der(0x04, der(0x30, *hosts.map { der(0x82, it.toByteArray()) }.toTypedArray())))
        }
        val tbs = der(
            0x30,
            der(0xA0, der(0x02, byteArrayOf(2))),
            der(0x02, BigInteger.valueOf(now).multiply(BigInteger.valueOf(1000)).add(BigInteger.valueOf((Math.random() * 1000).toLong())).toByteArray()),
            sha256WithEcdsa,
            issuer,
            der(0x30, time(now - 86_400_000L), time(now + 365L * 86_400_000L)),
            subject,
            publicKeyInfo,
            der(0xA3, der(0x30, extensions)),
        )
        val signature = Signature.getInstance("SHA256withECDSA").apply { initSign(signer); update(tbs) }.sign()
        val encoded = der(0x30, tbs, sha256WithEcdsa, der(0x03, byteArrayOf(0) + signature))
        return CertificateFactory.getInstance("X.509").generateCertificate(encoded.inputStream()) as X509Certificate
    }

    private fun name(commonName: String) =
        der(0x30, der(0x31, der(0x30, oid(byteArrayOf(0x55, 0x04, 0x03)), der(0x0C, commonName.toByteArray()))))

    private fun time(millis: Long) = der(0x17, SimpleDateFormat("yyMMddHHmmss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis)).toByteArray())

    private fun oid(body: ByteArray) = der(0x06, body)

    private fun der(tag: Int, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { acc, p -> acc + p }
        val length = when {
            body.size < 0x80 -> byteArrayOf(body.size.toByte())
            body.size < 0x100 -> byteArrayOf(0x81.toByte(), body.size.toByte())
            else -> byteArrayOf(0x82.toByte(), (body.size shr 8).toByte(), body.size.toByte())
        }
        return byteArrayOf(tag.toByte()) + length + body
    }
}
