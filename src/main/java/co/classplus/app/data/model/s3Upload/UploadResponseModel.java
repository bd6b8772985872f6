/*
 * Declares no fields; a Gson parse into it reads no values.
 */
package co.classplus.app.data.model.s3Upload;

public class UploadResponseModel {
}
