// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served).
package io.agora.rtm;

public class ErrorInfo {
    static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    static final int JOIN_CHANNEL_ERR_NOT_LOGGED_IN = 102;
    static final int CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL = 5;

    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + " errorDescription:" + errorDescription;
    }
}
