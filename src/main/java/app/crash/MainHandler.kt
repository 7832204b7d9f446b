/*
 * Creates Handlers whose messages are asynchronous, so sync barriers in the looper's queue do not
 * hold them back. The object's init builds one such handler for the main looper the first time the
 * object is used.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread context once; a failure here is ignored
        runCatching { MainHandlerContext(createHandler(Looper.getMainLooper()), false) }
            .getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // Handler.createAsync available only from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so it is looked up and invoked reflectively with a null
            // receiver.
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper)
            return handler as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor the fallback is a plain Handler, whose messages are
            // synchronous.
            return Handler(looper)
        }
        // The callback is null, and true makes every message sent through this handler
        // asynchronous.
        return constructor.newInstance(looper, null, true)
    }
}
