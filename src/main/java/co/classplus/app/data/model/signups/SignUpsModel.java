package co.classplus.app.data.model.signups;

public class SignUpsModel {
}
