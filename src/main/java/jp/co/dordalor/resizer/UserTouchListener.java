/*
 * Opens the editor's menu on every touch event, moves and releases included, and returns false so
 * the view still handles the touch itself.
 */
package jp.co.dordalor.resizer;

import android.view.MotionEvent;
import android.view.View;

class UserTouchListener implements android.view.View.OnTouchListener
{
  UserTouchListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public boolean onTouch( final View      view,
                          final MotionEvent event )
  {
    this.editor.showMenu();
    return false;
  }

  final Edit editor;
}
