/*
 * Saves the current image to a temporary file and launches CropImage on it with request code 1,
 * naming that same file as both the input and the output, then dismisses dialog 3. The editor's
 * shareReady is cleared and lastPath updated before the launch.
 */
package jp.co.dordalor.resizer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import jp.co.dordalor.resizer.camera.CropImage;

class CropLaunchListener implements android.widget.AdapterView.OnItemClickListener
{
  CropLaunchListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public void onItemClick( final AdapterView<?> parent,
                           final View           view,
                           final int            position,
                           final long           id )
  {
    this.editor.shareReady = false;
    final Intent cropIntent = new Intent(
        this.editor.getApplicationContext(),
        CropImage.class
    );
    cropIntent.setType( "image/*" );
    
    File toCrop;
    
    // The name ends in the operation count: with a count of 2 the path is tmpDir, "/", the
    // file_name_tmp_resize string, then "2", so different counts give different files.
    editor.lastPath = this.editor.tmpDir + "/" +  editor.getResources().getString( R.string.file_name_tmp_resize) + String.valueOf( editor.imageEditor.getOperationCount() );
    
    toCrop = new File(  editor.lastPath );
    // The intent's data points at this file, so it is written before the intent is built further.
    editor.saveJpeg(editor.lastPath);
  
    cropIntent.setData( Uri.fromFile( toCrop ) );
    // JPEG sources are cropped back to JPEG, all others to PNG.
    if(  this.editor.imageEditor.isJpeg() )
    {
    	 cropIntent.putExtra( "outputFormat", "JPEG" );
    }
    else
    {
    	cropIntent.putExtra( "outputFormat", "PNG" );
    }
    cropIntent.putExtra( "output", Uri.fromFile( toCrop ) );
    
    // the second menu entry crops to a square
    if ( position == 1 )
    {
      cropIntent.putExtra( "aspectX", 1 );
      cropIntent.putExtra( "aspectY", 1 );
    }
   
    cropIntent.putExtra( "scale",      true  );
    cropIntent.putExtra( "return-data",false );
    this.editor.startActivityForResult( cropIntent, 1 );
    this.editor.dismissDialog( 3 );
  }
  
  final Edit editor;
}
