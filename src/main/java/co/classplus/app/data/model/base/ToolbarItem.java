package co.classplus.app.data.model.base;

/** An item of the home toolbar that the organisation sets. */
public class ToolbarItem {
}
