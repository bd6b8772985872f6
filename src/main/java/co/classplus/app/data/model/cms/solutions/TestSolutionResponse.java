package co.classplus.app.data.model.cms.solutions;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class TestSolutionResponse {
}
