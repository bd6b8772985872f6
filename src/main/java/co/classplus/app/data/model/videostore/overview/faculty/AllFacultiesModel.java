/*
 * Nests the faculty list under "faculties" then "list", so callers go through
 * getFacultiesModel().getFacultiesInfoList(), each step null if its key is absent.
 */
package co.classplus.app.data.model.videostore.overview.faculty;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A page of a course's faculty. */
public class AllFacultiesModel {
    @SerializedName("faculties")
    private FacultiesModel facultiesModel;

    public FacultiesModel getFacultiesModel() { return facultiesModel; }

    /**
     * The Java name facultiesInfoList differs from its JSON key "list"; only the annotation
     * matters for parsing.
     */
    public static class FacultiesModel {
        @SerializedName("list")
        private ArrayList<UpdateFacultyModel> facultiesInfoList;

        public ArrayList<UpdateFacultyModel> getFacultiesInfoList() { return facultiesInfoList; }
    }
}
