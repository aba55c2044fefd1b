// Stand-in for the Smaato SDK's ad settings: holds the publisher and ad space ids.
package com.smaato.soma;

public class AdSettings {
    private long mPublisherId;
    private long mAdspaceId;

    public void setPublisherId(long publisherId) {
        mPublisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        mAdspaceId = adspaceId;
    }
}
