// Stand-in for the Smaato SDK's received banner: only its error code is read.
package com.smaato.soma;

public interface ReceivedBannerInterface {
    ErrorCode getErrorCode();
}
