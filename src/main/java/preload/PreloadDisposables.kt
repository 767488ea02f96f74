package preload

import com.yandex.div.core.Disposable

object PreloadDisposables {
    init {
        // Touches the Disposable companion when this class is initialized
        val companion = Disposable.Companion
    }

    /**
     * Empty on purpose; calling it only forces the object's init block to run once.
     */
    fun warmUp() {
    }
}
