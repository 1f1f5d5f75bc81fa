/*
 * Reacts to the save format spinner. Position 0 plays the quality area's open animation and clears
 * pngFound; any other position plays the close animation and sets pngFound.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.widget.AdapterView;

/**
 * {@link SaveSetting}画面で保存ファイル形式が変更された時に、
 * &nbsp;画質設定エリアの変更のアニメーションを行うリスナ
 *
 */
class PanelToggleListener implements AdapterView.OnItemSelectedListener {

	final SaveSetting owner;
	

    PanelToggleListener(SaveSetting owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
        // Stored before branching, so the owner's spinnerIndex always matches the last selection.
        owner.spinnerIndex = position;
        if (owner.spinnerIndex == 0) {
            owner.qualityArea.startAnimation(owner.qualityOpenAnim);
            owner.pngFound = false;
        } else {
        	owner.qualityArea.startAnimation(owner.qualityCloseAnim);
            owner.pngFound = true;
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
