package jp.co.dordalor.resizer;

import android.view.View;

/**
 * Applies the width field when it loses focus, as Enter does.
 */
class WidthFocusLossListener implements
      android.view.View.OnFocusChangeListener
{
  WidthFocusLossListener( final Edit editor )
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
      // Leaving the field without pressing Enter still reaches applyWidthInput with the same view.
      this.editor.applyWidthInput( view );
    }
  }

  final Edit editor;
}
