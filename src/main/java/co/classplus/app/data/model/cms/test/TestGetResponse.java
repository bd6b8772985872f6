package co.classplus.app.data.model.cms.test;

import co.classplus.app.data.model.base.BaseResponseModel;

/** The answer to starting a test: its message. */
public class TestGetResponse extends BaseResponseModel {
}
