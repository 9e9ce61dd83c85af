// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): the scopes a sign-in asks for.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.linecorp.linesdk.Scope;
import java.util.ArrayList;
import java.util.List;

public class LineAuthenticationParams implements Parcelable {
    private final List<String> scopeCodes;

    private LineAuthenticationParams(List<String> scopeCodes) {
        this.scopeCodes = scopeCodes;
    }

    /**
     * Only scopes can be set in this stub; the LINE SDK builder also takes a nonce, a bot prompt
     * and a UI locale.
     */
    public static class Builder {
        private final List<String> scopeCodes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            scopeCodes.clear();
            for (Scope scope : scopes) {
                scopeCodes.add(scope.getCode());
            }
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(new ArrayList<>(scopeCodes));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(scopeCodes);
    }

    public static final Creator<LineAuthenticationParams> CREATOR = new Creator<LineAuthenticationParams>() {
        @Override
        public LineAuthenticationParams createFromParcel(Parcel in) {
            return new LineAuthenticationParams(in.createStringArrayList());
        }

        @Override
        public LineAuthenticationParams[] newArray(int size) {
            return new LineAuthenticationParams[size];
        }
    };
}
