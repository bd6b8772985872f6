package co.classplus.app.data.model.wellenia.webview;

public class WebViewBaseResponseModel {
}
