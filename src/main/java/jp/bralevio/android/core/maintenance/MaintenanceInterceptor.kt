package jp.bralevio.android.core.maintenance

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MaintenanceInterceptor(
  private val maintenance: FeatureMaintenance
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    // Requests with a feature under maintenance among their path segments are rejected
    // (the feature's path follows the API version, as in /v2/posts/timeline).
    val isMaintained = maintenance.features.any {
      it.path in request.url.pathSegments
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
