/* Stand-in for the Sigmob ad SDK's WindAdError: an error code and its message. */
package com.sigmob.windad;

public class WindAdError {
    private final int mErrorCode;
    private final String mMessage;

    public WindAdError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mMessage;
    }
}
