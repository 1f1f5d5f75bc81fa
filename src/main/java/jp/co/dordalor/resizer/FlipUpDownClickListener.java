/*
 * Dismisses dialog 2, then starts a new ResizeTask with (3, 4); the sibling rotate and flip
 * listeners pass 3 with 1, 2, 3 or 5.
 */
package jp.co.dordalor.resizer;

import android.view.View;

class FlipUpDownClickListener implements android.view.View.OnClickListener
{
    FlipUpDownClickListener( final Edit editor )
    {
        this.editor = editor;
    }

    @Override
    public void onClick( View v )
    {
        this.editor.dismissDialog( 2 );
        final ResizeTask task = new ResizeTask( this.editor );
        task.execute( 3, 4 );
    }

    final Edit editor;
}
