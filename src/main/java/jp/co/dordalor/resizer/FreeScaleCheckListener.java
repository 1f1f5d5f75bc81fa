/*
 * Copies the checkbox state into the editor's keepRatio and brings the percent and height fields
 * in line with it.
 */
package jp.co.dordalor.resizer;

import android.widget.CompoundButton;

class FreeScaleCheckListener implements
      android.widget.CompoundButton.OnCheckedChangeListener
{
  FreeScaleCheckListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public void onCheckedChanged( final CompoundButton buttonView,
                                final boolean        isChecked  )
  {
    this.editor.keepRatio = isChecked;
    if ( !isChecked )
    {
      // Unchecked, percent becomes 0 and its field is emptied and disabled.
      this.editor.percent   = 0;
      this.editor.customPercentEdit.setText( "" );
      this.editor.customPercentEdit.setEnabled( false );
    }
    else
    {
      // Percent comes from width alone and is truncated: width 800 on a 1024-wide bitmap is
      // 78.125, stored as 78.
      this.editor.percent = (int)( (double)this.editor.targetWidth /
      this.editor.imageEditor.getBitmapWidth() * 100.0 );
      this.editor.customPercentEdit.setText(
          String.valueOf( this.editor.percent )
      );
      // Height is recomputed from width at the bitmap's ratio, leaving width as it was: width 800
      // on a 1024x768 bitmap gives 600.
      this.editor.targetHeight = (int)( (double)this.editor.targetWidth /
      this.editor.imageEditor.getBitmapWidth() * this.editor.imageEditor.getBitmapHeight() );
      this.editor.customHeightEdit.setText(
          String.valueOf( this.editor.targetHeight )
      );
      this.editor.customPercentEdit.setEnabled( true );
    }
  }

  final Edit editor;
}
