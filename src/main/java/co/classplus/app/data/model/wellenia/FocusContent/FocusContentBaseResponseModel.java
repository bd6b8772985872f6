package co.classplus.app.data.model.wellenia.FocusContent;

public class FocusContentBaseResponseModel {
}
