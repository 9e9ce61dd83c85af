// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
