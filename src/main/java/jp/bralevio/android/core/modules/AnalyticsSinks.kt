package jp.bralevio.android.core.modules

import l.a.b.j.c_2

object AnalyticsSinks {
    /**
     * One shared sink instance, created under the "ANALYTICS_SINKS" key.
     */
    val sink: c_2 = l.a.b.j.b.b("ANALYTICS_SINKS")
}
