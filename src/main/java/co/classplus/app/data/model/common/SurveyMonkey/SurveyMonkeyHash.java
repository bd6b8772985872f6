package co.classplus.app.data.model.common.SurveyMonkey;

public class SurveyMonkeyHash {
}
