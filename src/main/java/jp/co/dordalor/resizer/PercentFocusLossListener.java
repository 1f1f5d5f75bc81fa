/*
 * Passes the percent field to the editor's applyPercentInput when it loses focus, the same call
 * Enter triggers, so leaving the field applies it too.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class PercentFocusLossListener implements
      android.view.View.OnFocusChangeListener
{
  PercentFocusLossListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public void onFocusChange( final View    view,
                             final boolean hasFocus )
  {
    if ( !hasFocus )
    {
      this.editor.applyPercentInput( view );
    }
  }

  final Edit editor;
}
