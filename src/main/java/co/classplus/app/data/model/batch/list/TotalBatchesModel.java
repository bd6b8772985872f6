package co.classplus.app.data.model.batch.list;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class TotalBatchesModel {
}
