package app.ui.home.fees.record;

/** The answer to creating or changing a fee record: its message. */
public class FeeRecordResponse extends co.classplus.app.data.model.base.BaseResponseModel {
}
