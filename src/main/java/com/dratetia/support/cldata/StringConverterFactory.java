/*
 * Retrofit converter factory for plain strings: a String parameter becomes a text/plain body, and
 * a response body becomes its full text. Other types get null, so Retrofit asks the next factory.
 */
package com.dratetia.support.cldata;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    public static final MediaType mediaType = MediaType.parse("text/plain");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] annotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    String content = (String) value;
                    // The media type has no charset, so OkHttp encodes the text as UTF-8.
                    return RequestBody.create(mediaType, content);
                }
            };
        }

        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The body is closed in the finally block, even when reading it throws.
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }
}
