package co.classplus.app.data.model.cms.submit;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class SubmitTestResponse {
}
