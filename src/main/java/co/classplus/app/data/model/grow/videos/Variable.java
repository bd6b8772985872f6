/*
 * Gson fills one fillable text: its key, its label, its character limits and its starting text.
 * Only preFilledText has a setter, so that text can be replaced while the limits stay as received.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;

/** A text of a video template the user fills in, with its length limits. */
public class Variable {
    @SerializedName("variableName")
    private String variableName;
    @SerializedName("fieldTitle")
    private String fieldTitle;
    /**
     * Primitive ints, so a missing limit key reads as 0 for either bound.
     */
    @SerializedName("minCharacters")
    private int minCharacters;
    @SerializedName("maxCharacters")
    private int maxCharacters;
    @SerializedName("preFilledText")
    private String preFilledText;

    public String getVariableName() { return variableName; }
    public String getFieldTitle() { return fieldTitle; }
    public int getMinCharacters() { return minCharacters; }
    public int getMaxCharacters() { return maxCharacters; }
    public String getPreFilledText() { return preFilledText; }
    public void setPreFilledText(String preFilledText) { this.preFilledText = preFilledText; }
}
