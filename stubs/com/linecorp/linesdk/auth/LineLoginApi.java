// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): the intent that opens the sign-in screen
// and the reading of its result.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        LineAuthenticationConfig config = new LineAuthenticationConfig.Builder(channelId, context).build();
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra(LineAuthenticationActivity.EXTRA_CONFIG, config)
                .putExtra(LineAuthenticationActivity.EXTRA_PARAMS, params);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return LineLoginResult.internalError("Callback intent is null");
        }
        LineLoginResult result = intent.getParcelableExtra(LineAuthenticationActivity.EXTRA_RESULT);
        return result != null ? result : LineLoginResult.internalError("Authentication result is not found.");
    }
}
