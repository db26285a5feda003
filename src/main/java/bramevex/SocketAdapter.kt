/*
 * Configures and reads ALPN on the TLS sockets of one provider: isSupported tells whether a socket
 * is of that provider, isAvailable whether the provider is on this platform.
 */
package bramevex

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface SocketAdapter {

    fun isSupported(sslSocket: SSLSocket): Boolean

    fun isAvailable(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
