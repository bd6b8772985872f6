/*
 * Wraps a reply whose "data" object gives an int type, two hash strings and an optional
 * DeeplinkModel. Gson fills all of them, and only the deeplink has no setter.
 */
package co.classplus.app.data.model.common.SurveyMonkey;

import com.google.gson.annotations.SerializedName;

public class SurveyMonkeyHash {
    @SerializedName("data")
    private SurveyHashData data;

    public SurveyHashData getData() { return data; }
    public void setData(SurveyHashData data) { this.data = data; }

    public static class SurveyHashData {
        /**
         * Primitive int, so a missing "type" key reads as 0.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("deeplinkHash")
        private String deeplinkHash;
        @SerializedName("surveyHash")
        private String surveyHash;
        /**
         * Written with its full package name because it is not imported; it stays null when the
         * key is absent.
         */
        @SerializedName("deeplink")
        private co.classplus.app.data.model.common.deeplink.DeeplinkModel deeplink;

        public co.classplus.app.data.model.common.deeplink.DeeplinkModel getDeeplink() { return deeplink; }

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }

        public String getDeeplinkHash() { return deeplinkHash; }
        public void setDeeplinkHash(String deeplinkHash) { this.deeplinkHash = deeplinkHash; }

        public String getSurveyHash() { return surveyHash; }
        public void setSurveyHash(String surveyHash) { this.surveyHash = surveyHash; }
    }
}
