// Stand-in for Agora RTM's result callback (see RtmClient.java).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
