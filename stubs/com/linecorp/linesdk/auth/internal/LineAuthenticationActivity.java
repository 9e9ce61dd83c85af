// Stand-in for the LINE SDK 5.x (LINE's sign-in service; not served): LINE's sign-in cannot be reached here,
// so the screen closes at once with a cancelled result.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {
    public static final String EXTRA_CONFIG = "authentication_config";
    public static final String EXTRA_PARAMS = "authentication_params";
    public static final String EXTRA_RESULT = "authentication_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_RESULT, LineLoginResult.canceled()));
        finish();
    }
}
