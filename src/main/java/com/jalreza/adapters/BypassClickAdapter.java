package com.jalreza.adapters;

import android.content.Context;
import android.view.View;

import com.jalreza.bpc.BypassClickView;

/**
 * Holds a BypassClickView for a media and spot: shown when an ad arrives, hidden and stopped when
 * the request fails.
 */
public class BypassClickAdapter {
  /** The view, with its protected start() and stop() opened to this adapter. */
  static class AdapterView extends BypassClickView {
    /**
     * Opens start() and stop() to the adapter through begin() and end().
     */
    AdapterView(Context context, String media, int spot) {
      super(context, media, spot);
    }

    void begin() {
      start();
    }

    void end() {
      stop();
    }
  }

  final AdapterView view;

  public BypassClickAdapter(Context context, String media, int spot) {
    this.view = new AdapterView(context, media, spot);
    this.view.setListener(new BypassClickAdListener(this));
    // Loading begins in the constructor, before the caller can add the view to a layout.
    this.view.begin();
  }

  public View getView() {
    return this.view;
  }

  void recived() {
    this.view.setVisibility(View.VISIBLE);
  }

  void failed() {
    this.view.setVisibility(View.GONE);
    // After a failure the view is stopped, and nothing here starts it again.
    this.view.end();
  }
}
