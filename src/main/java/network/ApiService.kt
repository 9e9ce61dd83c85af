package network

/** The app's REST API under the name the call invite gives it. */
typealias ApiService = jp.bralevio.android.core.api.AppApi
