package co.classplus.app.data.model.wellenia.Fixed;

public class FixedBaseResponseModel {
}
