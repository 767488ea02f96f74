package layout

import android.content.Context
import app.modifier.LayoutWithVariables
import com.google.gson.Gson
import com.google.gson.JsonParseException
import logging.Logger
import java.io.IOException

/**
 * Holds the JSON paywall's layout, which the app ships as the asset [ASSET]:
 * {"layout": {root component}, "variables": {category: {name: value}}}.
 */
class LayoutManager(val layoutWithVariables: LayoutWithVariables) {

    /** A screen that draws the layout. */
    interface Listener

    companion object {
        const val ASSET = "premium_layout.json"

        /** Reads the asset; null when the app ships none, or it holds no layout. */
        @Suppress("UNCHECKED_CAST")
        fun load(context: Context): LayoutManager? = try {
            val json = context.assets.open(ASSET).bufferedReader().use { it.readText() }
            val root = Gson().fromJson(json, Map::class.java) as Map<String, Any?>
            val layout = root["layout"] as? Map<String, Any?>
            layout?.let {
                LayoutManager(LayoutWithVariables(it, root["variables"] as? Map<String, Map<String, Any>> ?: emptyMap()))
            }
        } catch (e: IOException) {
            null
        } catch (e: JsonParseException) {
            Logger.warn(e, "[SERVER_DRIVEN] $ASSET is not JSON")
            null
        }
    }
}
