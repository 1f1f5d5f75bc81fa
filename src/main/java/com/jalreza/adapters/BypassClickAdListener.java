/*
 * Forwards ad view events to a BypassClickAdapter. Both onError and onFailed report failure
 * through failed(), and onReceived reports success through recived().
 */
package com.jalreza.adapters;

import com.jalreza.ad.AdErrorCode;
import com.jalreza.ad.AdListener;
import com.jalreza.ad.BaseAdView;

class BypassClickAdListener implements AdListener {
  BypassClickAdListener(BypassClickAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * The adapter is set once at construction, and every callback calls into it.
   */
  final BypassClickAdapter adapter;



  @Override
  public void onError(BaseAdView baseAdView, AdErrorCode errorCode) {
    this.adapter.failed();
  }

  @Override
  public void onFailed(BaseAdView baseAdView) {
    this.adapter.failed();
  }

  @Override
  public void onReceived(BaseAdView baseAdView) {
    this.adapter.recived();
  }
}
