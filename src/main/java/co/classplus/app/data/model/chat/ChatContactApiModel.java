package co.classplus.app.data.model.chat;

/**
 * Declares no fields or methods, so Gson fills nothing into it.
 */
public class ChatContactApiModel {
}
