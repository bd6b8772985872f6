package co.classplus.app.data.model.batch.settings;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class BatchSettingsModel {
}
