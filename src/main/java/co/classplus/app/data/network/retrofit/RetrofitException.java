package co.classplus.app.data.network.retrofit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import retrofit2.HttpException;

/** A failed request as the call adapters hand it on: an HTTP error with its status and body, a network failure, or anything else. */
public class RetrofitException extends RuntimeException {
    public enum ErrorKind { NETWORK, HTTP, UNEXPECTED }

    private final ErrorKind kind;
    private final int statusCode;
    private final String errorBody;

    public RetrofitException(ErrorKind kind, int statusCode, String errorBody, Throwable cause) {
        // The message is the cause's message, and null when there is no cause.
        super(cause == null ? null : cause.getMessage(), cause);
        this.kind = kind;
        this.statusCode = statusCode;
        this.errorBody = errorBody;
    }

    public static RetrofitException from(Throwable t) {
        // An exception that is already wrapped is returned as it is, so wrapping twice keeps the
        // first kind and status.
        if (t instanceof RetrofitException) return (RetrofitException) t;
        if (t instanceof HttpException) {
            HttpException http = (HttpException) t;
            // The error body can be read only once, so it is read here and kept as a string; a
            // failed read leaves it null.
            String body = null;
            try {
                if (http.response() != null && http.response().errorBody() != null) body = http.response().errorBody().string();
            } catch (IOException ignored) {
            }
            return new RetrofitException(ErrorKind.HTTP, http.code(), body, t);
        }
        // Any IOException counts as a network failure. Neither NETWORK nor UNEXPECTED has a
        // status, so both carry 0.
        return new RetrofitException(t instanceof IOException ? ErrorKind.NETWORK : ErrorKind.UNEXPECTED, 0, null, t);
    }

    public ErrorKind getKind() { return kind; }

    public int getStatusCode() { return statusCode; }
    /**
     * Same value as getStatusCode(), which is 0 when the failure was not HTTP.
     */
    public int getHttpCode() { return statusCode; }

    /** The HTTP status, under the name some callers use. */
    public int getCode() { return statusCode; }

    public String getErrorBody() { return errorBody; }

    /** A network failure or a server answer, which the same call may get past; not a local fault. */
    public boolean isRetryable() { return kind != ErrorKind.UNEXPECTED; }

    public boolean isUnauthorized() { return kind == ErrorKind.HTTP && statusCode == 401; }

    public String getResponseErrorMessage() { return getErrorMessage(); }

    /** A 400 whose error body names the OTP as wrong ("errorCode": "INVALID_OTP"). */
    public boolean isInvalidOtp() {
        try {
            // A null or non-JSON body throws here, and the catch turns that into false.
            JsonObject body = JsonParser.parseString(errorBody).getAsJsonObject();
            return statusCode == 400 && body.has("errorCode") && "INVALID_OTP".equals(body.get("errorCode").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The server's "message" from the error body, if it sent one. */
    public String getErrorMessage() {
        try {
            // Yields null when the body is null, is not a JSON object, or has a "message" that is
            // JSON null.
            JsonObject body = JsonParser.parseString(errorBody).getAsJsonObject();
            return body.has("message") && !body.get("message").isJsonNull() ? body.get("message").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
