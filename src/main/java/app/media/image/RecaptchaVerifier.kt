/*
 * Runs a SafetyNet reCAPTCHA check for the site key on the given activity and passes either the
 * token or the failure to one of two callbacks.
 */
package app.media.image

import android.app.Activity
import com.google.android.gms.safetynet.SafetyNet

class RecaptchaVerifier(
    private val activity: Activity,
    private val siteKey: String
    ) {
    fun verifyRecaptcha(onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        SafetyNet.getClient(activity).verifyWithRecaptcha(siteKey)
            .addOnSuccessListener { response ->
                onSuccess(response.tokenResult)
            }
            .addOnFailureListener { e -> onError(e) }
    }
}
