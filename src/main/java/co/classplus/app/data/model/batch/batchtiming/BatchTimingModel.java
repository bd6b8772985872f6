package co.classplus.app.data.model.batch.batchtiming;

public class BatchTimingModel {
}
