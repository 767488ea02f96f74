/*
 * Wraps the next Retrofit response converter so that an empty body fails with EmptyBodyException
 * instead of reaching that converter.
 */
package com.telriro.premiumhelper.toto

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converter factory that throws [EmptyBodyException] on empty response bodies
 * instead of handing them to the next converter.
 */
internal object EmptyBodyCheck : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Passing this factory skips it, so the returned converter wraps whichever converter comes
        // after it in the chain.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            if (body.source().exhausted()) throw EmptyBodyException()
            delegate.convert(body)
        }
    }
}
