/*
 * Opens the mediation test suite screen each time init is called.
 */
package app.sdk

import android.content.Context
import com.google.android.ads.mediationtestsuite.MediationTestSuite

object SdkInitializer {
    fun init(context: Context) {
        MediationTestSuite.launch(context)
    }
}
