// Replacement for the jp.panda.ilibrary response document: the HTTP status and the body text
// (status 0 and an empty body when the request failed).
package jp.panda.ilibrary;

public class GDocHttpResponse {
    final int status;
    final String body;

    GDocHttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
