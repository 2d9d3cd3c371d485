/*
 * Receives the HTTP reply for a direct GameApi post. A status other than 200 shows the
 * connection-failed error. A 200 body, or a transport failure, is posted through postRunnable to
 * the application thread. Cancellation does nothing.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.belrivio.badger.flow.ErrorHandler;

class GameApiResponseListener implements Net.HttpResponseListener {

  final GameApi owner;
  final Class responseType;
  final Callback callback;

  GameApiResponseListener(GameApi owner, Class responseType, Callback callback) {
    this.owner = owner;
    this.responseType = responseType;
    this.callback = callback;
  }

  @Override public void handleHttpResponse(Net.HttpResponse httpResponse) {
    HttpStatus status = httpResponse.getStatus();
    if (status.getStatusCode() != HttpStatus.SC_OK) {
      ErrorHandler.showConnectionFailed();
    } else {
      byte[] result = httpResponse.getResult();
      // The body is read here on the network callback, and parsing is left to the posted runnable.
      Gdx.app.postRunnable(new ParseResultRunnable(this, result));
    }
  }

  @Override public void failed(Throwable t) {
    Gdx.app.postRunnable(new FailureRunnable(this, t));
  }

  @Override public void cancelled() {
  }
}
