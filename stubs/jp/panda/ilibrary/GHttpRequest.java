// Replacement for the jp.panda.ilibrary HTTP client: a real request over HttpURLConnection, tried
// up to the given number of times; a failed request gives an empty body.
package jp.panda.ilibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class GHttpRequest {
    private static final int TIMEOUT_MS = 15000;

    public GDocHttpResponse httpRequestExecute(GDocHttpRequest request, int tries) {
        GDocHttpResponse response = new GDocHttpResponse(0, "");
        for (int i = 0; i < Math.max(tries, 1) && response.status / 100 != 2; i++) {
            response = execute(request);
        }
        return response;
    }

    public String getStringFromResponseInfo(GDocHttpResponse response) {
        return response != null && response.status / 100 == 2 ? response.body : "";
    }

    private GDocHttpResponse execute(GDocHttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new GDocHttpResponse(status, bytes.toString("UTF-8"));
        } catch (IOException e) {
            return new GDocHttpResponse(0, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
