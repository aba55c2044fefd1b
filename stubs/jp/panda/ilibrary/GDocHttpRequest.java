// Replacement for the jp.panda.ilibrary request document: the URL, optional request headers and an
// optional body (a body makes the request a POST).
package jp.panda.ilibrary;

import android.content.Context;

import java.util.Map;

public class GDocHttpRequest {
    final String url;
    final Map<String, String> headers;
    final String body;

    public GDocHttpRequest(Context context, String url, Map<String, String> headers, String body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}
