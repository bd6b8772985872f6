/*
 * Extends BaseResponseModel with a "data" object giving a test's name, two int values and a list
 * of instruction strings, all parsed by Gson.
 */
package co.classplus.app.data.model.cms.test;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A native test's instructions: {"data": {"name", "duration" (minutes), "maxMarks", "instructions": [...]}}. */
public class TestInstructionsResponse extends BaseResponseModel {
    @SerializedName("data")
    private TestInstructions data;

    public TestInstructions getData() { return data; }

    public static class TestInstructions {
        @SerializedName("name")
        private String name;
        /**
         * Primitive ints, so a missing duration or maxMarks reads as 0, while a missing
         * instructions list stays null.
         */
        @SerializedName("duration")
        private int duration;
        @SerializedName("maxMarks")
        private int maxMarks;
        @SerializedName("instructions")
        private List<String> instructions;

        public String getName() { return name; }
        public int getDuration() { return duration; }
        public int getMaxMarks() { return maxMarks; }
        public List<String> getInstructions() { return instructions; }
    }
}
