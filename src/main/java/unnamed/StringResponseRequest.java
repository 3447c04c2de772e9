/*
 * An HTTP request whose result is the response body as a string, built only through the static
 * factory of(url).
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class StringResponseRequest extends com.fyber.utils.a<String> {
    private StringResponseRequest(String url) {
        super(url);
    }

    public static StringResponseRequest of(String url) {
        return new StringResponseRequest(url);
    }

    @Override
    protected final String a(HttpURLConnection connection) throws Throwable {
        InputStream input = this.c(connection);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int read;
        while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }

        output.close();
        return new String(output.toByteArray(), "UTF-8");
    }
}
