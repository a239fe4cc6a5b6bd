/*
 * Checks how RestRepository maps network failures to its own exceptions and how often it retries.
 * A server answering with errors gives TalvinixVODNetworkErrorException after a single request,
 * and a refused local port comes out as a plain ConnectException. An unresolvable host gives the
 * unknown-host exception. A socket that accepts connections but never answers gives the time-out
 * exception after exactly MAX_ATTEMPTS connections. The repository takes its endpoint from a
 * system property when constructed.
 */
package tv.talvinix.marodivod.service.restservice;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;
import rx.Observable;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkErrorException;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkTimeOutException;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkUknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class RestRepositoryTest extends AppTestCase {

    /**
     * The endpoint property is read when the repository is built, so it is set only for that call
     * and then put back to the server's endpoint for later repositories.
     */
    private RestRepository repository(String endpoint) {
        System.setProperty(RestRepository.END_POINT_PROPERTY, endpoint);
        RestRepository repository = new RestRepository();
        System.setProperty(RestRepository.END_POINT_PROPERTY, server.endpoint());
        return repository;
    }

    private static Class<?> failure(Observable<?> call) {
        // materialize turns the error into a notification, so the last item carries the throwable
        // instead of the blocking call throwing it.
        return call.materialize().toBlocking().last().getThrowable().getClass();
    }

    @Test
    public void failuresAreMappedAndOnlyTimeOutsRetried() throws Exception {
        server.setFailing(true);
        int requests = server.apiRequestCount();
        assertEquals(TalvinixVODNetworkErrorException.class, failure(new RestRepository().getVideos()));
        // An error response is not retried: exactly one more request reaches the server.
        assertEquals(requests + 1, server.apiRequestCount());

        int closedPort;
        // Port 0 picks a free port, and closing the socket at once leaves that port with no
        // listener, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        assertEquals(ConnectException.class, failure(repository("http://127.0.0.1:" + closedPort + "/api/").getVideos()));
        // a host name the JVM rejects without asking a name server, asked without the test proxy
        System.clearProperty("http.proxyHost");
        assertEquals(TalvinixVODNetworkUknownHostException.class, failure(repository("http://0x7f.1/api/").getVideos()));

        // With a backlog of 10, connections queue while nothing calls accept, so each client
        // connects but never gets a response and its read times out.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            RestRepository repository = repository("http://127.0.0.1:" + silent.getLocalPort() + "/api/");
            readTimeout(repository, 300);
            assertEquals(TalvinixVODNetworkTimeOutException.class, failure(repository.getMostSeenVideos()));
            silent.setSoTimeout(300);
            // Each queued attempt is accepted and closed; a further accept must then time out
            // after 300 ms, which pins the count to exactly MAX_ATTEMPTS.
            for (int i = 0; i < RestRepository.MAX_ATTEMPTS; i++) silent.accept().close();
            try {
                silent.accept();
                fail("more than " + RestRepository.MAX_ATTEMPTS + " attempts");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    /** Retrofit's own client reads for 20 s; the same client with a shorter read time-out. */
    private static void readTimeout(RestRepository repository, int millis) throws Exception {
        // Goes from the Retrofit proxy held in mTalvinixVODApi to its invocation handler, then to
        // the handler's enclosing RestAdapter, and replaces that adapter's client provider.
        Field api = RestRepository.class.getDeclaredField("mTalvinixVODApi");
        api.setAccessible(true);
        Object handler = Proxy.getInvocationHandler(api.get(repository));
        Field adapter = handler.getClass().getDeclaredField("this$0");
        adapter.setAccessible(true);
        Field client = RestAdapter.class.getDeclaredField("clientProvider");
        client.setAccessible(true);
        // Each request opens its connection through this client, which shortens the read time-out
        // so the silent-socket case fails in 300 ms.
        client.set(adapter.get(handler), (Client.Provider) () -> new UrlConnectionClient() {
            @Override
            protected HttpURLConnection openConnection(Request request) throws IOException {
                HttpURLConnection connection = super.openConnection(request);
                connection.setReadTimeout(millis);
                return connection;
            }
        });
    }
}
