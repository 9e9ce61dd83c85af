// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): LINE's sign-in cannot be reached here, so
// the screen signs in a local LINE account of this device (its id made once and kept in the app's preferences)
// with a new access token each time, and closes at once with that result.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.auth.LineLoginResult;
import java.util.UUID;

public class LineAuthenticationActivity extends Activity {
    public static final String EXTRA_CONFIG = "authentication_config";
    public static final String EXTRA_PARAMS = "authentication_params";
    public static final String EXTRA_RESULT = "authentication_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences store = getSharedPreferences("com.linecorp.linesdk:account", MODE_PRIVATE);
        String userId = store.getString("user_id", null);
        if (userId == null) {
            userId = "U" + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("user_id", userId).apply();
        }
        // The token starts with the account's id, so whoever holds it can tell which account signed in.
        LineAccessToken token = new LineAccessToken(userId + "-" + UUID.randomUUID().toString().replace("-", ""));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, LineLoginResult.success(token)));
        finish();
    }
}
