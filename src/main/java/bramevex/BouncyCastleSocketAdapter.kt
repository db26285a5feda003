/*
 * Adapts Bouncy Castle JSSE sockets for ALPN. It treats a socket as supported when it is a
 * BCSSLSocket, reads back the negotiated application protocol, and writes the offered protocol
 * list into the socket's parameters. The companion factory pairs the availability check with the
 * type test, so a deferred adapter can build an instance on demand.
 */
package bramevex

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.Protocol

internal class BouncyCastleSocketAdapter : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun isAvailable(): Boolean = BouncyCastlePlatform.isSupported

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
            (sslSocket as BCSSLSocket).applicationProtocol.let {
                when {
                    // An empty negotiated protocol is reported the same as none, so callers see
                    // either null or a real protocol name.
                    it.isNullOrEmpty() -> null
                    else -> it
                }
            }

    override fun configureProtocols(
            sslSocket: SSLSocket,
            hostname: String?,
            protocols: List<Protocol>
    ) {
        if (isSupported(sslSocket)) {
            val parameters = (sslSocket as BCSSLSocket).parameters
            parameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()

            // The changed parameters are assigned back to the socket, and only then is the new
            // protocol list applied to it.
            sslSocket.parameters = parameters
        }
    }

    companion object {
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun isSupported(sslSocket: SSLSocket): Boolean {
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
