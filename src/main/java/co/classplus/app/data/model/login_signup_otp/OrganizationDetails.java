/*
 * Holds the organisation's identity, feature flags, texts and lists. The fields carry no
 * SerializedName annotations, so a JSON parser filling them must match keys to the exact field
 * names. Only appSharingDataList has a setter, so that list can be replaced after parsing while
 * every other value stays as received.
 */
package co.classplus.app.data.model.login_signup_otp;

import java.util.ArrayList;

import co.classplus.app.data.model.base.ToolbarItem;
import co.classplus.app.data.model.jwplayer.HelpVideoData;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;

/** The organisation's details and feature flags (1 = on), as v2/org/details and the login answer send them. */
public class OrganizationDetails {
    private int orgId;
    private String orgCode;
    private String orgName;
    /**
     * The flags are ints, not booleans, so compare them with 1. A missing key reads as 0 and
     * therefore counts as off.
     */
    private int isContentStoreFeature;
    private int isStoreEnabled;
    private int isGroupStudyEnabled;
    private int isResourcesFeature;
    private int isWatermarkActive;
    private int isWebSocketEnabled;
    private int isVoiceNotesEnabled;
    private int isNotificationEnabled;
    private int toShowCategorySelection;
    private int uxCamEnabled;
    private String youtubeKey;
    private String youtubeHtml;
    private String facebookAppId;
    /**
     * Both dates are kept as raw Strings; nothing here parses them.
     */
    private String orgCreatedDate;
    private String appUsageStartDate;
    /**
     * A String, while totalSignedUp and totalStudyMaterial are ints, so it must be parsed before
     * any arithmetic with them.
     */
    private String totalStudents;
    private int totalSignedUp;
    private int totalStudyMaterial;
    /**
     * None of the three lists has an initialiser, so each is null when its key is absent.
     */
    private ArrayList<HelpVideoData> helpVideos;
    private ArrayList<ToolbarItem> toolbarItems;
    private ArrayList<AppSharingData> appSharingDataList;

    public int getOrgId() { return orgId; }
    public String getOrgCode() { return orgCode; }
    public String getOrgName() { return orgName; }
    public int getIsContentStoreFeature() { return isContentStoreFeature; }
    public int getIsStoreEnabled() { return isStoreEnabled; }
    public int getIsGroupStudyEnabled() { return isGroupStudyEnabled; }
    public int getIsResourcesFeature() { return isResourcesFeature; }
    public int getIsWatermarkActive() { return isWatermarkActive; }
    public int getIsWebSocketEnabled() { return isWebSocketEnabled; }
    public int getIsVoiceNotesEnabled() { return isVoiceNotesEnabled; }
    public int getIsNotificationEnabled() { return isNotificationEnabled; }
    public int getToShowCategorySelection() { return toShowCategorySelection; }
    public int getUxCamEnabled() { return uxCamEnabled; }
    public String getYoutubeKey() { return youtubeKey; }
    public String getYoutubeHtml() { return youtubeHtml; }
    public String getFacebookAppId() { return facebookAppId; }
    public String getOrgCreatedDate() { return orgCreatedDate; }
    public String getAppUsageStartDate() { return appUsageStartDate; }
    public String getTotalStudents() { return totalStudents; }
    public int getTotalSignedUp() { return totalSignedUp; }
    public int getTotalStudyMaterial() { return totalStudyMaterial; }
    public ArrayList<HelpVideoData> getHelpVideos() { return helpVideos; }
    public ArrayList<ToolbarItem> getToolbarItems() { return toolbarItems; }
    public ArrayList<AppSharingData> getAppSharingDataList() { return appSharingDataList; }
    /**
     * Replaces the list reference outright; it does not merge with the old list.
     */
    public void setAppSharingDataList(ArrayList<AppSharingData> list) { this.appSharingDataList = list; }
}
