/*
 * Subclasses normally override only onSuccess and onFailure; overriding the handle methods instead
 * changes how each outcome is passed on.
 */
package com.example.faxunp.network;

/**
 * Receives the outcome of one request. AsyncHttpClient calls handleSuccessMessage for a 2xx reply
 * and handleFailureMessage otherwise, once per request, on the client's own thread; by default
 * they hand on to onSuccess / onFailure.
 */
public class AsyncHttpResponseHandler {

    protected void handleSuccessMessage(String response) {
        onSuccess(response);
    }

    protected void handleFailureMessage(Throwable e, String response) {
        onFailure(e, response);
    }

    /**
     * The bodies are empty, so an outcome nobody overrides is dropped.
     */
    public void onSuccess(String response) {
    }

    public void onFailure(Throwable e, String response) {
    }
}
