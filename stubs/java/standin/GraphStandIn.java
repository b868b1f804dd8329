// Stand-in for Facebook's Graph server (not to be had here): an https handler for this JVM that
// answers /me with the user handed to serve(); any other Graph path is answered "not found".
package standin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphStandIn extends URLStreamHandler
{
    private static boolean s_installed = false;
    private static volatile String s_id;
    private static volatile String s_firstName;

    /** Answers /me with this user from now on; installs the handler once per JVM. */
    public static synchronized void serve(String id, String firstName)
    {
        s_id = id;
        s_firstName = firstName;
        if (!s_installed)
        {
            // From here on, every https URL opened in this JVM, whatever its host, goes to this
            // handler instead of the platform's. The JDK lets the factory be set only once per
            // JVM, hence s_installed.
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new GraphStandIn() : null);
            s_installed = true;
        }
    }

    @Override
    protected java.net.URLConnection openConnection(URL url)
    {
        return new HttpURLConnection(url)
        {
            private int m_code;
            private byte[] m_body;

            @Override
            public void connect()
            {
                if (m_body != null)
                    return;
                JSONObject answer = new JSONObject();
                try
                {
                    // Any path ending in /me gets the served user without an access-token check,
                    // unlike the real Graph API, which refuses /me without a token.
                    if (url.getPath().endsWith("/me"))
                    {
                        m_code = HTTP_OK;
                        answer.put("id", s_id).put("first_name", s_firstName);
                    }
                    else
                    {
                        m_code = HTTP_NOT_FOUND;
                        answer.put("error", new JSONObject().put("message", "Unknown path " + url.getPath()).put("code", 803));
                    }
                }
                catch (JSONException e)
                {
                    throw new IllegalStateException(e);
                }
                m_body = answer.toString().getBytes();
                connected = true;
            }

            @Override
            public int getResponseCode()
            {
                connect();
                return m_code;
            }

            @Override
            public InputStream getInputStream()
            {
                connect();
                return new ByteArrayInputStream(m_body);
            }

            @Override
            public InputStream getErrorStream()
            {
                return m_code >= 400 ? getInputStream() : null;
            }

            @Override
            public void disconnect() {}

            @Override
            public boolean usingProxy() { return false; }
        };
    }
}
