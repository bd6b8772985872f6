package co.classplus.app.data.model.caretaker;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class GetCaretakersModel {
}
