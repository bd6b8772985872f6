package co.classplus.app.data.model.wellenia.safetynet;

public class SafetyNetBaseResponseModel {
}
