// For the tests (not part of the app): the phone loses its way to the servers; every connection
// it opens is refused until the way is back.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class Offline {

    private static final ProxySelector ONLINE = ProxySelector.getDefault();
    /** A proxy on a port that nothing listens on: each connection through it is refused. */
    private static final ProxySelector REFUSED = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    private Offline() {
    }

    public static void set(boolean offline) {
        ProxySelector.setDefault(offline ? REFUSED : ONLINE);
    }
}
