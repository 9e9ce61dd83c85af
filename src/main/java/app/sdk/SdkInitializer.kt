package app.sdk

import android.content.Context

object SdkInitializer {
    fun init(context: Context) {
        // Takes the context directly; this is the only work done here.
        d.g.b.a.a.a.a.a(context)
    }
}
