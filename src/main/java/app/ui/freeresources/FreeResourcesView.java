/*
 * Callbacks the presenter uses to hand listing results, tags and hidden-state changes to the
 * screen, ask it to reload, and reach its activity for string resources.
 */
package app.ui.freeresources;

import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel;
import co.classplus.app.ui.base.BaseActivity;

import app.ui.fragment.BaseView;

import java.util.ArrayList;

public interface FreeResourcesView extends BaseView {
    void showResources(FreeResourceV2ApiModel resourceApiModel);
    void showTags(ArrayList<NameId> tagList);
    void updateHiddenStatus(boolean isHidden);
    void refreshList();
    BaseActivity getActivity();
    void setRefreshNeeded(boolean refreshNeeded);
}
