package co.classplus.app.data.model.wellenia.Continue;

public class ContinueBaseResponseModel {
}
