/*
 * The status of an ID card check request as the server sends it: the check status that the identity service's
 * response already declares, under the name the core callers import.
 */
package jp.bralevio.android.core.api.response

import jp.bralevio.android.idcardcheck.api.response.IdCardCheckRequestResponse

typealias IdCardCheckRequestStatus = IdCardCheckRequestResponse.CheckStatus
