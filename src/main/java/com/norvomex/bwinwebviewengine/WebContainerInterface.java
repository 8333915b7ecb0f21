package com.norvomex.bwinwebviewengine;

/**
 * Base of the native handlers of CCB messages. It keeps the container callback that
 * {@link WebContainer#addObserver(WebViewEventListener, boolean)} hands over, so a handler can
 * answer the page through {@link #getWebContainerCallback()}.
 */
public abstract class WebContainerInterface implements WebViewEventListener {

    private WebContainerCallback webContainerCallback;

    @Override
    public void setWebContainerCallback(WebContainerCallback callback) {
        webContainerCallback = callback;
    }

    /**
     * @return the callback given at registration, or null when the handler was registered
     * without one or has been removed
     */
    public WebContainerCallback getWebContainerCallback() {
        return webContainerCallback;
    }

    /**
     * Checks a CCB JSON string against what this handler expects.
     */
    public abstract boolean isValidCCB(String ccb);
}
