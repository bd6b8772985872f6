package co.classplus.app.data.model.student;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.annotations.SerializedName;

/** The link at which the student appears in a test: {"data": {"url": ...}}. */
public class TestLinkModel extends BaseResponseModel {
    /**
     * Null when "data" is absent. The fields from BaseResponseModel parse alongside it.
     */
    @SerializedName("data")
    private TestLink data;

    public TestLink getData() { return data; }

    public static class TestLink {
        @SerializedName("url")
        private String url;

        public String getUrl() { return url; }
    }
}
