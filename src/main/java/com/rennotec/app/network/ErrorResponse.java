/*
 * Turns a failed response's error body into a message, using the Gson converter from ApiClient's
 * Retrofit instance. If the body cannot be read, or the message is missing, getMessage returns
 * "Unknown issue".
 */
package com.rennotec.app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorResponse {

    private String message;

    public static ErrorResponse parse(Response<?> response) {
        // Gson fills the private message field from the JSON key of the same name.
        Converter<ResponseBody, ErrorResponse> converter = ApiClient.getRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            return new ErrorResponse();
        }
    }

    public String getMessage() {
        if (message == null)
            message = "Unknown issue";
        return message;
    }

}
