/*
 * A Retrofit converter factory that turns a response body into a `String` and declines every other
 * type.
 */
package com.galnerex.caidou.common.retrofit.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应体原样转成 String 的转换器
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Reads the entire body as text. Returning null lets Retrofit try the next registered
        // factory.
        return type == String.class ? ResponseBody::string : null;
    }
}
