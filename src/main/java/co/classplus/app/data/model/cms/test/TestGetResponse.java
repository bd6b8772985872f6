package co.classplus.app.data.model.cms.test;

public class TestGetResponse {
}
