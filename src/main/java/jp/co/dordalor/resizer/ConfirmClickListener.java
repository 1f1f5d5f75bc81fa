/*
 * On click, sets the editor's formatSaved flag and then dismisses dialog 1, so the flag is already
 * true when the dismissal runs.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener
{
    ConfirmClickListener( final Edit editor )
    {
        this.editor = editor;
    }

    @Override
    public void onClick( View v )
    {
        this.editor.formatSaved = true;
        this.editor.dismissDialog( 1 );
    }

    final Edit editor;
}
