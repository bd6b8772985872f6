package co.classplus.app.data.model.common.deeplink;

import com.google.gson.JsonObject;

import java.io.Serializable;

/** Where a tap leads: a screen code and its parameters (for EXECUTE_QUERY: the verb, then the URL or query). */
public class DeeplinkModel implements Serializable {
    private String screen;
    private String paramOne;
    private String paramTwo;
    private JsonObject variables;

    public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }
    public String getParamOne() { return paramOne; }
    public void setParamOne(String paramOne) { this.paramOne = paramOne; }
    public String getParamTwo() { return paramTwo; }
    public void setParamTwo(String paramTwo) { this.paramTwo = paramTwo; }
    public JsonObject getVariables() { return variables; }
}
