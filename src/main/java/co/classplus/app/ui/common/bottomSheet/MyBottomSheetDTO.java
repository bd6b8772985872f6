package co.classplus.app.ui.common.bottomSheet;

/** An option of a bottom sheet: its title, an icon (or none) and the id or action type it stands for. */
public class MyBottomSheetDTO {
    private final String title;
    /**
     * Integer rather than int so that null can mean no icon. Callers must check it before using it
     * as a resource.
     */
    private final Integer iconRes;
    private final int type;

    public MyBottomSheetDTO(String title, Integer iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getTitle() { return title; }
    public Integer getIconRes() { return iconRes; }
    public int getType() { return type; }
}
