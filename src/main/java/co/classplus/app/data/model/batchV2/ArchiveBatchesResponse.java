package co.classplus.app.data.model.batchV2;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class ArchiveBatchesResponse {
}
