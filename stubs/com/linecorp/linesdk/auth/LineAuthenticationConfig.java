// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): the channel that a sign-in is for.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class LineAuthenticationConfig implements Parcelable {
    private final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public static class Builder {
        private final String channelId;

        /**
         * This stub keeps only the channel id and never uses the context; the LINE SDK config also
         * holds the service endpoints.
         */
        public Builder(String channelId, Context context) {
            if (channelId == null || channelId.isEmpty()) {
                throw new IllegalArgumentException("channelId is empty.");
            }
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
    }

    public static final Creator<LineAuthenticationConfig> CREATOR = new Creator<LineAuthenticationConfig>() {
        @Override
        public LineAuthenticationConfig createFromParcel(Parcel in) {
            return new LineAuthenticationConfig(in.readString());
        }

        @Override
        public LineAuthenticationConfig[] newArray(int size) {
            return new LineAuthenticationConfig[size];
        }
    };
}
