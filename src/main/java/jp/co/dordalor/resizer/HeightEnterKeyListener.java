/*
 * Passes the key event's view to the editor's applyHeightInput, the same call the focus-loss
 * listener makes.
 */
package jp.co.dordalor.resizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Applies the height field when Enter is pressed.
 */
class HeightEnterKeyListener implements android.view.View.OnKeyListener
{
  HeightEnterKeyListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public boolean onKey( final View    view,
                        final int     keyCode,
                        final KeyEvent event   )
  {
    // Only the down event counts, so one press of Enter applies once rather than on both down and
    // up.
    if ( event.getAction() ==
             KeyEvent.ACTION_DOWN &&
         keyCode ==
             KeyEvent.KEYCODE_ENTER )
    {
     this.editor.applyHeightInput( view );
    }
    // Returning false leaves the key unconsumed, so the field's own Enter handling still runs.
    return false;
  }

  final Edit editor;
}
