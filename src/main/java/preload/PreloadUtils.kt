/*
 * Offers a preload entry point that ignores its adapter, div and callback and returns
 * DivPreloader.PreloadReference.EMPTY on every call.
 */
package preload

import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.DivPreloader
import vj.x9_2

object PreloadUtils {
    fun preload(
        adapter: DivCustomContainerViewAdapter,
        div: x9_2,
        callback: DivPreloader.Callback,
    ): DivPreloader.PreloadReference {
        return DivPreloader.PreloadReference.EMPTY
    }
}
