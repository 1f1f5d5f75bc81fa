/*
 * Stand-in for jp.live_aid.aid.AdController, an outside ad SDK that no registry serves. No ad
 * network is reached: preloading marks a placeholder as loaded, and showDialog shows a plain dialog
 * with that placeholder and a close button.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdController {
    public enum DialogType { ON_DEMAND }

    private final Activity activity;
    private boolean loaded = false;

    public AdController(String appId, Activity activity) {
        this.activity = activity;
    }

    public void startPreloading() {
        loaded = true;
    }

    public void stopPreloading() {
    }

    public boolean hasLoadedContent() {
        return loaded;
    }

    public void showDialog(DialogType type) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
        placeholder.setMinHeight(200);
        new AlertDialog.Builder(activity).setView(placeholder).setPositiveButton("Close", null).show();
    }
}
