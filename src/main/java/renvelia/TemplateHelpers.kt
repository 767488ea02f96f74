package renvelia

import com.yandex.div.data.EntityTemplate
import com.yandex.div.serialization.ParsingContext
import com.yandex.div.serialization.TemplateDeserializer

/**
 * Shared helpers for template deserialization.
 */
internal object TemplateHelpers {

    /** Deserializes [ref] without a parent template. */
    fun deserializeTemplate(
        deserializer: TemplateDeserializer,
        context: ParsingContext,
        ref: Any?
    ): EntityTemplate {
        // The null argument is the parent-template slot, so no parent is supplied.
        return deserializer.deserialize(context, null, ref)
    }

    /**
     * Deserializes [ref] through the two-argument overload.
     */
    fun deserializeValue(
        deserializer: TemplateDeserializer,
        context: ParsingContext,
        ref: Any?
    ): Any? {
        // No parent slot here, and the result is returned untyped.
        return deserializer.deserialize(context, ref)
    }
}
