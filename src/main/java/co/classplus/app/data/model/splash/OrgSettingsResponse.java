package co.classplus.app.data.model.splash;

public class OrgSettingsResponse {
}
