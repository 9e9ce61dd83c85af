/*
 * Sends a Post's text and inReplyTo to AppApi.createPost, resolving the API lazily on first use.
 */
package jp.bralevio.android.core.api.resource

import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.response.BaseResponse
import jp.bralevio.android.core.model.Post
import io.reactivex.Single

class PostApi(private val lazyApi: Lazy<AppApi>) {

    private val api: AppApi by lazy { lazyApi.value }

    fun createPost(requestPost: Post): Single<BaseResponse> {
        return api.createPost(requestPost.text, requestPost.inReplyTo)
    }
}
