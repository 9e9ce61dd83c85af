// Stand-in for Amazon Publisher Services (an ad bidding service; not served): why a bid failed.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ": " + message + "}";
    }
}
