/*
 * Renders a feature comparison table from a map-based component description, with feature rows on
 * the left and a premium column and a basic column of icons on the right. composeFeatures reads
 * the features, spacings and slot maps through resolveValue, which resolves "{...}" references and
 * coerces numbers with convertValue. It then passes them as composable slots to
 * renderFeatureTable. renderFeatureTable lays everything out in one ConstraintLayout, chaining
 * each row below the previous one, and each row's content comes from renderFeatures, which exposes
 * that row's attributes to a shared template as "params" variables.
 */
package app.modifier

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import variables.LocalVariables
import variables.VariablesProvider
import variables.VariableLookup
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun composeFeatures(
    componentMap: Map<String, Any>,
    modifier: Modifier = Modifier
) {
    // Parse feature list
    val rawFeatureList = componentMap.resolveValue<List<Map<String, Any>>>("featureList", emptyList())

    // Entries whose name resolves blank are dropped, so a missing "name" (default "") or "  "
    // yields no row. The remaining entries keep their order.
    val featureList = rawFeatureList.filter {
        it.resolveValue("name", "").isNotBlank()
    }.map { itemMap ->
        FeatureItem(
            name = itemMap.resolveValue("name", ""),
            isPro = itemMap.resolveValue("isPro", false),
            iconUrl = itemMap.resolveValue("iconUrl", "")
        )
    }

    // Paddings
    val paddingBetweenHeaderAndFeatures = componentMap.resolveValue("paddingBetweenHeaderAndFeatures", 0)
    // Each padding is read as Int and then turned into dp, so 8.6 in the map becomes 8 and then
    // 8.dp. An absent key gives 0.
    val paddingBetweenFeatures = componentMap.resolveValue("paddingBetweenFeatures", 0)
    val paddingBetweenPremiumBasic = componentMap.resolveValue("paddingBetweenPremiumBasic", 0)

    // Slots
    val premiumHeaderMap = componentMap.resolveValue<Map<String, Any>?>("premiumHeader", null)
    // When a slot map is absent, its lambda renders nothing and its Box stays empty but is still
    // placed.
    val basicHeaderMap = componentMap.resolveValue<Map<String, Any>?>("basicHeader", null)
    val supportedIconMap = componentMap.resolveValue<Map<String, Any>?>("supportedIcon", null)
    val unSupportedIconMap = componentMap.resolveValue<Map<String, Any>?>("unSupportedIcon", null)

    // Template rendered for every feature row
    val featureTemplate = componentMap.resolveValue<List<Map<String, Any>>>("featureChildren", emptyList())

    // The feature lambda ignores its RowScope receiver, and every row renders the same
    // featureTemplate with only its params differing.
    renderFeatureTable(
        featureList = FeatureList(featureList),
        spacingHeader = paddingBetweenHeaderAndFeatures.dp,
        spacingFeatures = paddingBetweenFeatures.dp,
        spacingPremium = paddingBetweenPremiumBasic.dp,
        premiumHeader = {
            premiumHeaderMap?.let { renderComponent(it) }
        },
        basicHeader = {
            basicHeaderMap?.let { renderComponent(it) }
        },
        supportedIcon = {
            supportedIconMap?.let { renderComponent(it) }
        },
        unSupportedIcon = {
            unSupportedIconMap?.let { renderComponent(it) }
        },
        feature = { params ->
            renderFeatures(featureTemplate, params)
        },
        modifier = modifier.mapModifier(componentMap)
    )
}

// Reads a value from the component map, resolving "{...}" variable references and falling back to the default.
private inline fun <reified T> Map<String, Any?>.resolveValue(key: String, default: T): T {
    // An exception thrown by the map lookup is printed and then treated like a null value.
    val result = runCatching { this[key] }
    result.exceptionOrNull()?.let { println("Error: ${it.message} - $key") }
    var raw = result.getOrNull()
    // A key that is present with a null value keeps raw as null here, but convertValue then
    // returns null and the default is used anyway.
    if (raw == null && !containsKey(key)) {
        raw = default
    }
    // Only a string wrapped whole in braces is a reference, so "{price}" looks up "price", while
    // "a{b}" stays a literal.
    val value: T = if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
        val name = raw.substring(1, raw.lastIndex)
        // Names containing "#" go to lookupPath with this map's "variables" entry. Other names go
        // to VariableLookup.lookup, which gets an empty map when "variables" is missing.
        val resolved = if (name.contains("#")) {
            lookupPath(this["variables"] as Map<String, Any?>, name)
        } else {
            VariableLookup.lookup((this["variables"] as? Map<String, Any?>) ?: emptyMap(), name)
        }
        convertValue<T>(resolved) ?: default
    } else {
        convertValue<T>(raw) ?: default
    }
    // Keys starting with "gradient" are flagged to resolveVariables. The result is null only when the
    // default itself is null.
    return value?.let { resolveVariables(it, this, key.startsWith("gradient")) } as T
}

/**
 * Any Number is narrowed or widened to the requested numeric type, so 12.7 read as Int becomes 12.
 * Other mismatches give null. The pager's reader uses it too.
 */
internal inline fun <reified T> convertValue(value: Any?): T? = when (T::class) {
    // Boolean, String and collection types fall to a plain cast, so the string "true" read as
    // Boolean gives null.
    Float::class -> if (value is Number) value.toFloat() as T else value as? T
    Double::class -> if (value is Number) value.toDouble() as T else value as? T
    Int::class -> if (value is Number) value.toInt() as T else value as? T
    Long::class -> if (value is Number) value.toLong() as T else value as? T
    else -> value as? T
}

@Composable
private fun renderFeatures(
    children: List<Map<String, Any>>,
    params: FeatureParams
) {
    // Each attribute is wrapped under "value", so {"name" to "Sync"} becomes {"name" to {"value"
    // to "Sync"}}.
    val extraVars = params.attributes.mapValues { mapOf("value" to it.value as Any) }
    children.forEach { child ->
        val variables = LocalVariables.current["variables"] as Map<String, Map<String, Any>>
        VariablesProvider.Provide(variables + ("params" to extraVars)) {
            renderComponent(child)
        }
    }
}

@Composable
fun renderFeatureTable(
    featureList: FeatureList,
    spacingHeader: Dp,
    spacingFeatures: Dp,
    spacingPremium: Dp,
    feature: @Composable RowScope.(FeatureParams) -> Unit,
    premiumHeader: @Composable BoxScope.() -> Unit,
    basicHeader: @Composable BoxScope.() -> Unit,
    supportedIcon: @Composable BoxScope.() -> Unit,
    unSupportedIcon: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier
) {
    // Columns are right-aligned: the basic header is pinned to the parent's top end, the spacer
    // sits left of it, and the premium header sits left of the spacer.
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        val (premiumRef, basicRef, spacerRef) = createRefs()

        Box(modifier = Modifier.constrainAs(premiumRef) {
            top.linkTo(basicRef.top)
            end.linkTo(spacerRef.start)
        }) {
            premiumHeader()
        }
        Spacer(modifier = Modifier.width(spacingPremium).constrainAs(spacerRef) {
            top.linkTo(basicRef.top)
            end.linkTo(basicRef.start)
        })
        Box(modifier = Modifier.constrainAs(basicRef) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }) {
            basicHeader()
        }

        // anchors[i] is the reference the i-th feature row is placed below
        val anchors = MutableList(featureList.items.size) { createRef() }
        // Every placeholder in anchors is overwritten before a row reads it: index 0 gets
        // premiumRef, and row i stores its own ref for row i+1. An empty list places only the
        // headers.
        featureList.items.forEachIndexed { index, item ->
            val rowRef = createRef()
            if (index == 0) {
                anchors[index] = premiumRef
            }
            // The last row has no successor, so it stores nothing.
            if (index != featureList.items.lastIndex) {
                anchors[index + 1] = rowRef
            }
            Row(
                modifier = Modifier.constrainAs(rowRef) {
                    // With three rows, row 0 sits spacingHeader below the premium header, and rows
                    // 1 and 2 each sit spacingFeatures below the row before.
                    top.linkTo(anchors[index].bottom, if (index == 0) spacingHeader else spacingFeatures)
                    start.linkTo(parent.start)
                    // Ending at the premium header's start keeps row content from overlapping the
                    // icon columns.
                    end.linkTo(premiumRef.start)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val current = featureList.items[index]
                // Attributes are strings, so isPro is passed as "true" or "false".
                feature(
                    FeatureParams(
                        mapOf("name" to current.name, "iconUrl" to current.iconUrl, "isPro" to current.isPro.toString())
                    )
                )
            }

            val premiumIconRef = createRef()
            // The premium column shows the supported icon for every feature, centred under its
            // header and on the row's vertical span.
            Box(modifier = Modifier.constrainAs(premiumIconRef) {
                start.linkTo(premiumRef.start)
                end.linkTo(premiumRef.end)
                top.linkTo(rowRef.top)
                bottom.linkTo(rowRef.bottom)
            }) {
                supportedIcon()
            }

            val basicIconRef = createRef()
            // Pro-only features are not available in the basic column
            val basicIcon = if (item.isPro) unSupportedIcon else supportedIcon
            // The icon is centred under the basic header and vertically on its row, like the
            // premium icon.
            Box(modifier = Modifier.constrainAs(basicIconRef) {
                start.linkTo(basicRef.start)
                end.linkTo(basicRef.end)
                top.linkTo(rowRef.top)
                bottom.linkTo(rowRef.bottom)
            }) {
                basicIcon()
            }
        }
    }
}

/** One row of the table: a feature, and whether only premium has it. */
data class FeatureItem(val name: String, val isPro: Boolean, val iconUrl: String)

/**
 * Rows are laid out top to bottom in list order.
 */
data class FeatureList(val items: List<FeatureItem>)

/** A row's attributes, which its template reads as "params" variables. */
data class FeatureParams(val attributes: Map<String, String>)
