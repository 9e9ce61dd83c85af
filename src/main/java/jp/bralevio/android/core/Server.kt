/*
 * Describes a server environment: each implementation returns one config holding three base URLs
 * and a Title naming that environment.
 */
package jp.bralevio.android.core

import androidx.annotation.Keep

interface Server {
    @Keep
    enum class Title {
        Staging,
        Review,
        Production
    }

    data class ServerConfig(
        val baseUrl: String,
        val cassandraBaseUrl: String,
        val userIdentityCheckerBaseUrl: String,
        val title: Title
    )

    fun getConfig(): ServerConfig
}
