// Stand-in for PRDownloader's error (see PRDownloader.java): the HTTP status (0 when the
// connection or the file failed), its message and the cause.
package com.downloader;

public class Error {
    public final int responseCode;
    public final String message;
    public final Throwable cause;

    Error(int responseCode, String message, Throwable cause) {
        this.responseCode = responseCode;
        this.message = message;
        this.cause = cause;
    }
}
