package co.classplus.app.data.model.videostore.content;

public class GetBatchContentModel {
}
