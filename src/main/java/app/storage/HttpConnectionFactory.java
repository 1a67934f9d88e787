package app.storage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network transport of the auth endpoint client: opens the connection for one request.
 */
public class HttpConnectionFactory {
    public HttpURLConnection a(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
