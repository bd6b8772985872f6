package co.classplus.app.ui.common.bottomSheet;

/** A choice in a bottom sheet: its name, an optional image and its id. */
public class MyBottomSheetDTO {
    private final String name;
    private final String imageUrl;
    private final int id;

    public MyBottomSheetDTO(String name, String imageUrl, int id) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.id = id;
    }

    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public int getId() { return id; }
}
