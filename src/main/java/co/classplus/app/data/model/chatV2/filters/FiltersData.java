package co.classplus.app.data.model.chatV2.filters;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class FiltersData {
}
