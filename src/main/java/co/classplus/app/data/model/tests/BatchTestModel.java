/*
 * Maps a batch's tests: data.tests lists TestBaseModel entries.
 */
package co.classplus.app.data.model.tests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.base.TestBaseModel;

public class BatchTestModel {
    @SerializedName("data")
    private BatchTestData data;

    public BatchTestData getData() { return data; }

    public static class BatchTestData {
        /**
         * Starts as an empty list, so an absent tests key still yields a list to iterate.
         */
        @SerializedName("tests")
        private ArrayList<TestBaseModel> tests = new ArrayList<>();

        public ArrayList<TestBaseModel> getTests() { return tests; }
    }
}
