/*
 * Gson model of a response that wraps a token under "authToken". The nested AuthToken holds the
 * token and its expiry time, both kept as the strings that were sent.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class AuthTokenModel {
    @SerializedName("authToken")
    private AuthToken authToken;

    public AuthToken getAuthToken() { return authToken; }
    public void setAuthToken(AuthToken authToken) { this.authToken = authToken; }

    public static class AuthToken {
        @SerializedName("token")
        private String token;
        /**
         * Kept as a String; nothing in this class parses the expiry, so its format is for callers
         * to read.
         */
        @SerializedName("tokenExpiryTime")
        private String tokenExpiryTime;

        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }

        public String getTokenExpiryTime() { return tokenExpiryTime; }
        public void setTokenExpiryTime(String tokenExpiryTime) { this.tokenExpiryTime = tokenExpiryTime; }
    }
}
