/*
 * Toggles selection of a tapped grid cell, using the path in its GridItemHolder. A checked cell is
 * removed from the owner's selected ids. An unchecked cell is added only while fewer than 10 are
 * selected.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * {@link ImageSelect}画面で画像項目がクリックされた時のリスナ
 *
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final ImageSelect owner;
	

    ImageItemClickListener(ImageSelect owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null) {
            final GridItemHolder holder = (GridItemHolder)view.getTag();
            
            if (holder.checkBox.isChecked()) {
                owner.selectedIds.remove(holder.path);
                holder.checkBox.setChecked(false);
            }
            else {
                final int maxSelected = 10; // 選択した項目が制限未満か
                // With 9 selected, the tap adds the tenth; with 10 selected, it is ignored and the
                // box stays unchecked.
                if (maxSelected > owner.selectedIds.size()) {
                    owner.selectedIds.add(holder.path);
                    holder.checkBox.setChecked(true);
                }
            }
        }
	}

}
