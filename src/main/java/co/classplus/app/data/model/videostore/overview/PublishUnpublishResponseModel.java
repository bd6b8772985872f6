/*
 * Holds a message and a nested object whose only value is the Integer "isOpenModal". Both levels
 * have setters and are null when their key is absent.
 */
package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

public class PublishUnpublishResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("publishUnpublishModel")
    private PublishUnpublishModel publishUnpublishModel;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public PublishUnpublishModel getPublishUnpublishModel() { return publishUnpublishModel; }
    public void setPublishUnpublishModel(PublishUnpublishModel publishUnpublishModel) { this.publishUnpublishModel = publishUnpublishModel; }

    public static class PublishUnpublishModel {
        /**
         * Boxed, so an absent key leaves null rather than 0. The getter returns it unchanged, and
         * unboxing a null into an int throws NullPointerException.
         */
        @SerializedName("isOpenModal")
        private Integer isOpenModal;

        public Integer getIsOpenModal() { return isOpenModal; }
        public void setIsOpenModal(Integer isOpenModal) { this.isOpenModal = isOpenModal; }
    }
}
