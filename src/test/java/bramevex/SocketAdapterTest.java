/*
 * Two tests run the same negotiate helper, one with a BouncyCastle JSSE context and one with a
 * Conscrypt context. negotiate loads a key from the PKCS12 resource loopback.p12 to run a JDK TLS
 * server on loopback that accepts only h2 by ALPN. It then connects a client socket from the given
 * context and checks that the factory and adapter claim that socket but not a JDK one, that
 * configureProtocols leaves a JDK socket alone, and that after the handshake the adapter reports
 * "h2".
 */
package bramevex;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.conscrypt.Conscrypt;
import org.junit.Test;

import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each adapter matches only its provider's sockets, offers ALPN through configureProtocols and reads back the
 * protocol that a real TLS handshake with a loopback server (the JDK's, which speaks only h2) negotiated.
 */
public class SocketAdapterTest {

    /**
     * http/1.1 comes first in the offer, so getting back "h2" shows the adapter read the server's
     * choice rather than echoing the first offered protocol.
     */
    private static final List<Protocol> OFFERED = Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2);

    @Test
    public void bouncyCastleAdapterReadsTheNegotiatedProtocol() throws Exception {
        negotiate(BouncyCastleSocketAdapter.Companion.getFactory(), SSLContext.getInstance("TLS", new BouncyCastleJsseProvider(new BouncyCastleProvider())));
    }

    @Test
    public void conscryptAdapterReadsTheNegotiatedProtocol() throws Exception {
        SocketAdapter adapter = negotiate(ConscryptSocketAdapter.Companion.getFactory(),
                SSLContext.getInstance("TLS", Conscrypt.newProvider()));
        // A fresh, unconnected JDK socket has negotiated nothing, and the adapter answers null for
        // it instead of throwing.
        assertNull(adapter.getSelectedProtocol((SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket()));
    }

    private static SocketAdapter negotiate(DeferredSocketAdapter.Factory factory, SSLContext client) throws Exception {
        SSLSocket jdkSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        // The default context yields a JDK socket, which neither factory may claim.
        assertFalse(factory.isSupported(jdkSocket));

        char[] password = "loopback".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(SocketAdapterTest.class.getResourceAsStream("loopback.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext server = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the provider defaults; the server asks for no
        // client certificate.
        server.init(keyManagers.getKeyManagers(), null, null);
        client.init(null, new TrustManager[] {new TrustAll()}, null);

        try (SSLServerSocket listener = (SSLServerSocket) server.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SSLParameters serverParameters = listener.getSSLParameters();
            serverParameters.setApplicationProtocols(new String[] {"h2"});
            listener.setSSLParameters(serverParameters);
            // The server side runs on its own thread because a handshake needs both ends at once.
            // Its one-byte read holds the connection open until the client closes its socket.
            Thread accepting = new Thread(() -> {
                try (SSLSocket accepted = (SSLSocket) listener.accept()) {
                    accepted.startHandshake();
                    accepted.getInputStream().read();
                } catch (Exception ignored) {
                    // the client's end of the test reports any failure
                }
            });
            accepting.start();

            try (SSLSocket socket = (SSLSocket) client.getSocketFactory()
                    .createSocket(InetAddress.getLoopbackAddress(), listener.getLocalPort())) {
                assertTrue(factory.isSupported(socket));
                SocketAdapter adapter = factory.create(socket);
                assertTrue(adapter.isAvailable());
                assertTrue(adapter.isSupported(socket));
                assertFalse(adapter.isSupported(jdkSocket));

                adapter.configureProtocols(jdkSocket, "localhost", OFFERED);
                // A JDK socket starts with no ALPN list, so an empty array means the adapter did
                // not touch it.
                assertArrayEquals(new String[0], jdkSocket.getSSLParameters().getApplicationProtocols());
                adapter.configureProtocols(socket, "localhost", OFFERED);
                // configureProtocols must come before the handshake, since the client's protocol
                // offer travels in its first handshake message.
                socket.startHandshake();
                assertEquals("h2", adapter.getSelectedProtocol(socket));
                return adapter;
            } finally {
                // try-with-resources closes the client socket before this finally block runs,
                // which ends the server thread's read; the 10 s cap keeps a stuck thread from
                // holding up the test.
                accepting.join(10_000);
            }
        }
    }

    /** The loopback server's certificate is self-signed: this test trusts it as it is. */
    private static final class TrustAll implements X509TrustManager {
        @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
