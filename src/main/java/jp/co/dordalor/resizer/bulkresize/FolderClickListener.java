/*
 * Opens the ImageSelect screen for the tapped folder, passing the id of the adapter entry at that
 * position as the "folder" extra. Taps are ignored while the owner has no folder adapter.
 */
package jp.co.dordalor.resizer.bulkresize;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * {@link FolderSelect}画面でフォルダ選択された時に画像一覧画面に遷移するリスナ
 *
 */
class FolderClickListener implements AdapterView.OnItemClickListener{

	final FolderSelect owner;
	

    FolderClickListener(FolderSelect owner) {
    	this.owner = owner;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if (owner.folderAdapter != null) {
            String folderId = owner.folderAdapter.getEntry(position).getId();
            
            Intent intent = new Intent(owner.getApplicationContext(), ImageSelect.class);
            intent.putExtra("folder", folderId);
            owner.startActivity(intent);
        }
	}

}
