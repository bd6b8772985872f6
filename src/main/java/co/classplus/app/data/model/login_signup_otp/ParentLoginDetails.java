/*
 * Login details for a parent, chosen when the user's type is 2. Gson fills parentId and children
 * from the same data object as the inherited fields.
 */
package co.classplus.app.data.model.login_signup_otp;

import java.util.ArrayList;

import co.classplus.app.data.model.base.UserBaseModel;

public class ParentLoginDetails extends UserLoginDetails {
    private int parentId;
    private ArrayList<UserBaseModel> children;

    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public ArrayList<UserBaseModel> getChildren() { return children; }
    public void setChildren(ArrayList<UserBaseModel> children) { this.children = children; }
}
