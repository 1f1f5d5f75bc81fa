/*
 * On confirm, applies at most one edited size field to the owner. It then opens SaveSetting with
 * the folder ids, width and height, and dismisses dialog 1.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Intent;
import android.view.View;

/**
 * 
 *  {@link SizeSelect}画面のサイズ選択完了時に画面遷移するためのリスナ
 *
 */
class SizeConfirmListener implements View.OnClickListener {

	final SizeSelect owner;
	

    SizeConfirmListener(SizeSelect owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onClick(View v) { 
	    String widthTextValue = owner.widthText.getText().toString();
        // An empty field falls back to the owner's current value, so it counts as unchanged;
        // non-numeric text throws NumberFormatException.
        int confirmWidth = Integer.parseInt((widthTextValue == null || widthTextValue.equals("")) ? String.valueOf(owner.width) : widthTextValue);
        
        String heightTextValue = owner.heightText.getText().toString();
        int confirmHeight = Integer.parseInt((heightTextValue == null || heightTextValue.equals("")) ? String.valueOf(owner.height) : heightTextValue);
        
        String percentTextValue = owner.percentText.getText().toString();
        int confirmPercent = Integer.parseInt((percentTextValue == null || percentTextValue.equals("")) ? String.valueOf(owner.percent) : percentTextValue);
        
        // Width wins over height, and percent counts only with keepAspect. For example, with width
        // 640 and the field at 800, applyWidth runs even if height was also edited.
        if (owner.width != confirmWidth) {
            owner.applyWidth(owner.widthText);
        } else if (owner.height != confirmHeight) {
            owner.applyHeight(owner.heightText);
        } else if (owner.keepAspect && owner.percent != confirmPercent) {
            owner.applyPercent(owner.percentText);
        }

        // Built after the apply step, so the extras read the owner's fields as they stand after
        // any apply call.
        Intent intent = new Intent(owner.getApplicationContext(), SaveSetting.class);
        intent.putExtra("folderids", owner.folderIds);
        intent.putExtra("width", owner.width);
        intent.putExtra("height", owner.height);
        owner.startActivity(intent);
        
        owner.dismissDialog(1);
	}
	
}
