/*
 * Turns a Retrofit response body into the target type with Gson. It first reads the whole body as
 * a string, parses that string as an HttpStatus envelope, and throws NoDataException with the
 * envelope's code and msg when isSuccess() is false. Only a successful body is read again through
 * the type adapter, so the caller gets either a typed object or that exception, and the body is
 * closed on both paths.
 */
package com.evtatro.tosipai.http.convert;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.evtatro.tosipai.http.data.responsedata.HttpStatus;
import com.evtatro.tosipai.http.exception.NoDataException;

import retrofit2.Converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * 自定义数据转换器
 */
public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.bytes() drains the body stream, so the text is kept in this string and parsed
        // twice; this String constructor decodes with the platform default charset.
        String response = new String(value.bytes());
        HttpStatus httpStatus = gson.fromJson(response, HttpStatus.class);
        if (!httpStatus.isSuccess()) {
            value.close();
            throw new NoDataException(httpStatus.code, httpStatus.msg);
        }

        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
        // Builds a fresh stream from the cached string, because the original body has already been
        // consumed by bytes().
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    /**
     * Drops the first 30 characters and Base64-decodes the rest; input shorter than 30 characters
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public String decodeStr(String data) {
        return new String(Base64.decode(data.substring(30), Base64.DEFAULT));
    }
}
