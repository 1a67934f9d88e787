package app.mainthread

import android.os.Handler
import android.os.Looper
import app.result.Result
import C4.q_2 as MethodResultSink
import task.PostTask

/**
 * Posts to the main thread: mode 0 hands over a [Result], any other mode hands over an [Exception].
 */
class MainThreadCallback(
    val callback: MethodResultSink,
    val mode: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (mode) {
            // The cast runs on the calling thread, so a wrong value type throws here and nothing
            // gets posted.
            0 -> Handler(Looper.getMainLooper()).post(PostTask(7, callback, value as Result))
            else -> Handler(Looper.getMainLooper()).post(PostTask(8, value as Exception, callback))
        }
    }
}
