/*
 * Confirms keeping the original size by opening SaveSetting with the activity's folderIds list.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Intent;
import android.view.View;

class NotChangeOkClickListener implements View.OnClickListener {
    final SizeSelect activity;
    NotChangeOkClickListener(SizeSelect a) { activity = a;}
    public void onClick(View v){
        Intent intent = new Intent(this.activity.getApplicationContext(),SaveSetting.class);
        intent.putExtra("folderids",this.activity.folderIds);
        // This choice sends a width and height of 0 rather than the preset or custom sizes the
        // other paths send.
        intent.putExtra("width", 0);
        intent.putExtra("height", 0);
        activity.startActivity(intent);
    }
}
