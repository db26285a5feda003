/*
 * Holds the Factory through which a socket adapter is made on demand, once a socket it supports
 * is seen.
 */
package bramevex

import javax.net.ssl.SSLSocket

class DeferredSocketAdapter private constructor() {

    interface Factory {

        fun isSupported(sslSocket: SSLSocket): Boolean

        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
