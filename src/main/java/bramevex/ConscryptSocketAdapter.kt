/*
 * Adapts Conscrypt sockets for ALPN through Conscrypt's static helpers. Support is decided by
 * Conscrypt.isConscrypt, and the negotiated protocol is read only for such sockets. Configuration
 * turns on session tickets and sets the offered protocol list. The companion factory combines the
 * availability check with the socket test, so an adapter is created on demand.
 */
package bramevex

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt
import okhttp3.Protocol

class ConscryptSocketAdapter : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun isAvailable(): Boolean = ConscryptPlatform.isSupported

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        if (isSupported(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets from other providers are left untouched, and no error is raised for them.
        if (!isSupported(sslSocket)) return

        Conscrypt.setUseSessionTickets(sslSocket, true)
        Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }

    companion object {
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun isSupported(sslSocket: SSLSocket): Boolean {
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
