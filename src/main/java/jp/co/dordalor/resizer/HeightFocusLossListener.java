package jp.co.dordalor.resizer;

import android.view.View;

/**
 * Applies the height field when it loses focus, as Enter does.
 */
class HeightFocusLossListener implements
      android.view.View.OnFocusChangeListener
{
  /**
   * Keeps the editor whose applyHeightInput is called; one listener per editor.
   */
  HeightFocusLossListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public void onFocusChange( final View    view,
                             final boolean hasFocus )
  {
    // Gaining focus does nothing; only leaving the field applies it.
    if ( !hasFocus )
    {
      // The view that lost focus is passed on unchanged, the same way the Enter listener passes
      // it.
      this.editor.applyHeightInput( view );
    }
  }

  final Edit editor;
}
