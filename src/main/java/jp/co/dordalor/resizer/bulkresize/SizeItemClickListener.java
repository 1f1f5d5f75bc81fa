/*
 * Turns a tap on the size list into an action by comparing the tapped row's text with the label
 * string resources that SizeSelect put into the list. The keep-size label opens dialog 2 and the
 * free label opens dialog 1. Every other label starts SaveSetting with the folderIds list plus a
 * height and width taken from ScreenSize. The labels here and the list built in
 * SizeSelect.onCreate must stay in step, because a row is identified only by its text.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.co.dordalor.resizer.ScreenSize;
import jp.co.dordalor.resizer.R;

class SizeItemClickListener implements AdapterView.OnItemClickListener{
    final SizeSelect activity;
    SizeItemClickListener(SizeSelect a) { activity = a;}
    public void onItemClick(AdapterView parent, View view, int position, long id ){
        // The cast requires each row view returned by the adapter to be a TextView itself.
        TextView text = (TextView)view;
        if(text.getText().equals(this.activity.getResources().getString(R.string.bulk_resize_size_not_change))){
            // Dialog 2 offers either starting SaveSetting with width and height 0 or dismissing
            // the dialog.
            activity.showDialog(2);
        }else if(text.getText().equals(this.activity.getResources().getString(R.string.resize_menue_free))){
            // Dialog 1 is the custom-size editor, whose width, height and percent fields are
            // checked by SizeSelect's apply methods.
            activity.showDialog(1);
        }else {
            // The explicit target is SaveSetting, which receives the ids under the same
            // "folderids" key used by the keep-size path.
            Intent intent = new Intent(this.activity.getApplicationContext(),SaveSetting.class);
            intent.putStringArrayListExtra("folderids",this.activity.folderIds);
            // Each preset label sends the ScreenSize constant's height and width.
            if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_qvga))) {
                intent.putExtra("height", ScreenSize.QVGA.height);
                intent.putExtra("width", ScreenSize.QVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_qvga2))) {
                intent.putExtra("height", ScreenSize.QVGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_hvga))) {
                intent.putExtra("height", ScreenSize.HVGA.height);
                intent.putExtra("width", ScreenSize.HVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_hvga2))) {
                intent.putExtra("height", ScreenSize.HVGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_vga))) {
                intent.putExtra("height", ScreenSize.VGA.height);
                intent.putExtra("width", ScreenSize.VGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_vga2))) {
                intent.putExtra("height", ScreenSize.VGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_wvga))) {
                intent.putExtra("height", ScreenSize.WVGA.height);
                intent.putExtra("width", ScreenSize.WVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_wvga2))) {
                intent.putExtra("height", ScreenSize.WVGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwvga))) {
                intent.putExtra("height", ScreenSize.FWVGA.height);
                intent.putExtra("width", ScreenSize.FWVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwvga2))) {
                intent.putExtra("height", ScreenSize.FWVGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwvgapurapura))) {
                intent.putExtra("height", ScreenSize.FWVGAPURAPURA.height);
                intent.putExtra("width", ScreenSize.FWVGAPURAPURA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwvgapurapura2))) {
                intent.putExtra("height", ScreenSize.FWVGAPURAPURA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_svga))) {
                intent.putExtra("height", ScreenSize.SVGA.height);
                intent.putExtra("width", ScreenSize.SVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_qhd))) {
                intent.putExtra("height", ScreenSize.QHD.height);
                intent.putExtra("width", ScreenSize.QHD.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_doublevga))) {
                intent.putExtra("height", ScreenSize.DOUBLEVGA.height);
                intent.putExtra("width", ScreenSize.DOUBLEVGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_xga))) {
                intent.putExtra("height", ScreenSize.XGA.height);
                intent.putExtra("width", ScreenSize.XGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_xga2))) {
                intent.putExtra("height", ScreenSize.XGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwxga))) {
                intent.putExtra("height", ScreenSize.FWXGA.height);
                intent.putExtra("width", ScreenSize.FWXGA.width);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_fwxga2))) {
                intent.putExtra("height", ScreenSize.FWXGA.height);
                intent.putExtra("width", ScreenSize.index);
            } else if(text.getText().equals(activity.getResources().getString(R.string.resize_menue_quadvga))) {
                intent.putExtra("height", ScreenSize.QUADVGA.height);
                intent.putExtra("width", ScreenSize.QUADVGA.width);
            }
            activity.startActivity(intent);
        }
    }
}
