package co.classplus.app.data.model.videostore.categories;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.base.NameId;

/**
 * The outer class holds no fields and only namespaces CategoryResponse, a Gson-parsed category
 * with its sub-categories and a selection flag.
 */
public class CategoryResponseModel {
    /** A course category with its chosen sub-categories. */
    public static class CategoryResponse {
        @SerializedName("id")
        private Integer id;
        @SerializedName("name")
        private String name;
        @SerializedName("subCat")
        private ArrayList<NameId> subCat;
        /**
         * Not annotated, so Gson maps it by its field name isSelected; when that key is absent it
         * starts false, and setSelected changes it afterwards.
         */
        private boolean isSelected;

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public ArrayList<NameId> getSubCat() { return subCat; }
        public void setSubCat(ArrayList<NameId> subCat) { this.subCat = subCat; }
        public boolean isSelected() { return isSelected; }
        public void setSelected(boolean selected) { isSelected = selected; }
    }
}
