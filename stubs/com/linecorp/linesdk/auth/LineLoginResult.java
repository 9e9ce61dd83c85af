// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): the outcome of a sign-in, with the
// access token of a successful one.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

/**
 * This stub keeps only a response code, an error message and a token string; the LINE SDK result
 * also carries the profile, ID token and error data.
 */
public class LineLoginResult implements Parcelable {
    private final LineApiResponseCode responseCode;
    private final String errorMessage;
    private final String accessToken;

    private LineLoginResult(LineApiResponseCode responseCode, String errorMessage, String accessToken) {
        this.responseCode = responseCode;
        this.errorMessage = errorMessage;
        this.accessToken = accessToken;
    }

    public static LineLoginResult success(LineAccessToken accessToken) {
        return new LineLoginResult(LineApiResponseCode.SUCCESS, "", accessToken.getTokenString());
    }

    public static LineLoginResult internalError(String errorMessage) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, errorMessage, null);
    }

    public static LineLoginResult canceled() {
        return new LineLoginResult(LineApiResponseCode.CANCEL, "", null);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** Only a successful sign-in has a credential. */
    public LineCredential getLineCredential() {
        return accessToken == null ? null : new LineCredential(new LineAccessToken(accessToken));
    }

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + responseCode + ", errorMessage=" + errorMessage + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseCode.name());
        dest.writeString(errorMessage);
        dest.writeString(accessToken);
    }

    public static final Creator<LineLoginResult> CREATOR = new Creator<LineLoginResult>() {
        @Override
        public LineLoginResult createFromParcel(Parcel in) {
            return new LineLoginResult(LineApiResponseCode.valueOf(in.readString()), in.readString(), in.readString());
        }

        @Override
        public LineLoginResult[] newArray(int size) {
            return new LineLoginResult[size];
        }
    };
}
