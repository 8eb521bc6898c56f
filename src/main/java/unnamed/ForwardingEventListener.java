/*
 * Relays a subset of session events to an optional remote listener, wrapping the held session in a
 * new SessionHandle for each call. When the remote listener is null, every event is dropped, and
 * many callbacks are empty, so those events are never forwarded.
 */
package unnamed;

public final class ForwardingEventListener extends EventListenerBase
{
	public final SessionHolder sessionListener;
    public final RemoteListener remoteListener;
	
	public ForwardingEventListener(SessionHolder sessionListener, RemoteListener remoteListener) 
	{
        this.sessionListener = sessionListener;
        this.remoteListener = remoteListener;
	}
	
	@Override
	public final void onSessionBundle(ServiceBundle session) {
    }
	
	@Override
	public final void onError(CallbackResult error) {
		if (this.remoteListener != null) {
            // The code and message of the error are copied into a new ErrorInfo rather than the
            // callback result being passed on.
            this.remoteListener.notifyError(new SessionHandle(this.sessionListener), new ErrorInfo(error.getCode(), error.getMessage()));
        }
    }

    @Override
    public final void onInitialized() { }
	@Override
	public final void onReady() {
		if (this.remoteListener != null) {
            this.remoteListener.notifyReady(new SessionHandle(this.sessionListener));
        }
    }

    @Override
    public final void onLogin(String name, String token) { }
	@Override
	public final void onResult(int statusCode) {
		if (this.remoteListener != null) {
            this.remoteListener.notifyResult(new SessionHandle(this.sessionListener), statusCode);
        }
    }
    
	@Override
	public final void onStart() {
		// Every forwarding method creates a new SessionHandle, so the remote side gets a different
		// handle object on each call for the same session.
		if (this.remoteListener != null) {
            this.remoteListener.notifyStart(new SessionHandle(this.sessionListener));
        }
    }

    @Override
    public final void onCode(int code) { }
    @Override
    public final void onData(ErrorInfo data) {
    }
	@Override
	public final void onPause() {
		if (this.remoteListener != null) {
            this.remoteListener.notifyPause(new SessionHandle(this.sessionListener));
        }
    }
    
    @Override
    public final void onInfo(CallbackData data, String message) { }
	@Override
	public final void onResume() { }
    
    @Override
    public final void onTag(String tag) { }
	@Override
	public final void onStop() {
		if (this.remoteListener != null) {
            this.remoteListener.notifyStop(new SessionHandle(this.sessionListener));
        }
    }
	@Override
	public final void onComplete() {
		if (this.remoteListener != null) {
            this.remoteListener.notifyComplete(new SessionHandle(this.sessionListener));
        }
    }

    @Override
    public final void onLoad() { }
	@Override
	public final void onEnd() {
		if (this.remoteListener != null) {
            this.remoteListener.notifyEnd(new SessionHandle(this.sessionListener));
        }
    }

    @Override
    public final void onResponse(ServiceBundle response) {
    }
	@Override
	public final void onRefresh() {
		// A refresh is forwarded as notifyFinish, while onFinish itself forwards nothing.
		if (this.remoteListener != null) {
            this.remoteListener.notifyFinish(new SessionHandle(this.sessionListener));
        }
    }
    
    @Override
    public final void onWarn(int code, String message) { }
    @Override
    public final void onClose() { }
    
    @Override
	public final void onFinish() { }
}
