/*
 * Retrofit converter factory that turns a JSONObject parameter into a JSON request body and a
 * response body into a JSONObject. Both methods match only the exact type JSONObject; returning
 * null lets Retrofit try the next registered factory.
 */
package com.dratetia.support.cldata;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Data -> JSON POST BODY / JSON POST RESPONSE -> Data
 */
public class JsonConverterFactory extends Converter.Factory {
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] annotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        if (JSONObject.class.equals(type)) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    JSONObject object = (JSONObject) value;
                    // The body is the object's toString text, sent as UTF-8 JSON.
                    return RequestBody.create(mediaType, object.toString());
                }
            };
        }

        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (JSONObject.class.equals(type)) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The whole body is read as text. A parse error is rethrown as an
                        // IOException, so Retrofit reports the call as failed, and the finally
                        // block closes the body on every path.
                        String json = value.string();
                        return new JSONObject(json);
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }
}
