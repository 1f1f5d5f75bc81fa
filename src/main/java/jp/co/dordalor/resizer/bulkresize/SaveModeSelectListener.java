/*
 * Reacts to the save mode spinner by recording the position in nameMode. Position 0 plays the name
 * area's close animation; any other position plays its open animation.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.widget.AdapterView;

/**
 * {@link SaveSetting}画面で保存方法のモードが変更された時に、
 * &nbsp;ファイル名設定エリアの変更のアニメーションを行うリスナ
 *
 */
class SaveModeSelectListener implements AdapterView.OnItemSelectedListener {

	final SaveSetting owner;
	

    SaveModeSelectListener(SaveSetting owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.nameMode = position;
		if (owner.nameMode == 0) {
            owner.nameArea.startAnimation(owner.nameCloseAnim);
        } else {
        	owner.nameArea.startAnimation(owner.nameOpenAnim);
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
