/*
 * Rewrites successful JSON responses in an OkHttp chain. It reads the whole body, parses it as one
 * JSON object and checks the code field. It then either throws a WuIOException or returns a copy
 * of the response whose body holds only the data element, with the original content type.
 * Responses that failed at HTTP level, have no body or are not JSON pass through unchanged.
 */
package com.renronix.lib.net.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unwraps the server's envelope {"code": "200", "message": "...", "data": ...}: a success hands on
 * only "data", any other code becomes a WuIOException carrying the server's message and code.
 */
public class ProtocolInterceptor implements Interceptor {
    public static final String SUCCESS_CODE = "200";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        MediaType contentType = body.contentType();
        // Only a subtype of exactly "json" is unwrapped: "application/json; charset=utf-8"
        // qualifies, a subtype like "problem+json" does not.
        if (contentType == null || !"json".equals(contentType.subtype())) {
            return response;
        }
        // string() consumes the one-shot body, so from here on a new body has to be built for
        // whatever is returned.
        String json = body.string();
        JsonObject envelope;
        try {
            envelope = new JsonParser().parse(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new WuIOException("数据解析异常", "0");
        }
        // A missing or JSON-null code becomes "0", which fails the check below; a numeric 200
        // passes because getAsString turns it into "200".
        String code = envelope.has("code") && !envelope.get("code").isJsonNull() ? envelope.get("code").getAsString() : "0";
        if (!SUCCESS_CODE.equals(code)) {
            String message = envelope.has("message") && !envelope.get("message").isJsonNull()
                    ? envelope.get("message").getAsString() : "";
            throw new WuIOException(message, code);
        }
        JsonElement data = envelope.get("data");
        // A missing data key is sent on as the JSON literal null rather than as an empty body.
        String content = data == null ? "null" : data.toString();
        return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
    }

    /**
     * A failure reported by the server inside its envelope.
     */
    public static class WuIOException extends IOException {
        public final String mCode;

        public WuIOException(String message, String code) {
            super(message);
            this.mCode = code;
        }
    }
}
