package co.classplus.app.data.model.wellenia.ShareCard;

public class ShareCardBaseResponseModel {
}
