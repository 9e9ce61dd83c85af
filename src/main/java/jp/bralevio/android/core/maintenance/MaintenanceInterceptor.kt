package jp.bralevio.android.core.maintenance

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MaintenanceInterceptor(
  private val maintenance: FeatureMaintenance
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    // Requests whose path starts with a feature under maintenance are rejected
    val isMaintained = maintenance.features.any {
      // A leading slash is added so each feature path is matched from the start of the encoded
      // path.
      val path = ("/" + it.path)
      request.url.encodedPath.startsWith(path)
    }
    return if (isMaintained) {
      // Throwing stops the chain before proceed, so no network request is sent for a feature under
      // maintenance.
      throw FeatureMaintenanceException()
    } else {
      chain.proceed(request)
    }
  }
}
