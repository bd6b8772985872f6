/*
 * Unwraps the "data" key into an AllFacultiesModel; with no setter, only parsing fills it.
 */
package co.classplus.app.data.model.videostore.overview.faculty;

public class AllFacultiesResponseModel {
    @com.google.gson.annotations.SerializedName("data")
    private AllFacultiesModel allFacultiesModel;

    public AllFacultiesModel getAllFacultiesModel() { return allFacultiesModel; }
}
