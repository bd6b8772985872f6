package co.classplus.app.data.model.wellenia.StaggeredText;

public class StaggeredTextBaseResponseModel {
}
