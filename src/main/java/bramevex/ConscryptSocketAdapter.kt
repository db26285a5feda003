/*
 * Adapts Conscrypt sockets for ALPN through Conscrypt's static helpers. Support is decided by
 * Conscrypt.isConscrypt, and the negotiated protocol is read only for such sockets. Configuration
 * turns on session tickets and sets the offered protocol list. The companion factory combines the
 * availability check with the socket test, so an adapter is created on demand.
 */
package bramevex

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.d_2
import okhttp3.internal.platform.h_2
import org.conscrypt.Conscrypt
import http.Protocol

class ConscryptSocketAdapter : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun isAvailable(): Boolean = d_2.f.c()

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
        Conscrypt.setApplicationProtocols(sslSocket, h_2.c.b(protocols).toTypedArray())
    }

    companion object {
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun isSupported(sslSocket: SSLSocket): Boolean {
                return d_2.f.c() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
