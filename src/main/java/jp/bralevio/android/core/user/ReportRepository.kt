/*
 * Sends post and user reports with a category, a reason and up to four image attachments. Both
 * methods build the request the same way, subscribe on the IO scheduler, and record an analytics
 * screen event only when the report completes.
 */
package jp.bralevio.android.core.user

import app.media.image.pathToImageRequestBody
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.report.ReportCategory

class ReportRepository(
  private val api: AppApi,
  private val appAnalytics: AnalyticsDispatcher
) {
  fun reportPost(
    post: Post,
    opponentUser: User,
    category: ReportCategory,
    reason: String,
    imageFilePaths: List<String>
  ): Completable {
    // The paths become request bodies here, when reportPost is called and not on subscribe, so
    // that work runs on the caller's thread. Indexes 0 to 3 are used: a missing index sends null
    // and paths past the fourth are dropped.
    return api.reportPost(
      post.id,
      opponentUser.id,
      category.apiId,
      reason,
      imageFilePaths.getOrNull(0)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(1)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(2)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(3)?.pathToImageRequestBody()
    ).doOnComplete { appAnalytics.trackScreen("post_report") }
      .subscribeOn(Schedulers.io())
  }

  fun reportUser(
    user: User,
    category: ReportCategory,
    reason: String,
    imageFilePaths: List<String>
  ): Completable {
    return api.reportUser(
      user.id,
      category.apiId,
      reason,
      imageFilePaths.getOrNull(0)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(1)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(2)?.pathToImageRequestBody(),
      imageFilePaths.getOrNull(3)?.pathToImageRequestBody()
    ).doOnComplete { appAnalytics.trackScreen("user_report")  }
      .subscribeOn(Schedulers.io())
  }
}
