/*
 * Turns a tap in the preset list into an action by comparing the tapped adapter item with
 * localized menu strings. The free entry loads percent 100 and the bitmap's current size into the
 * editor and opens dialog 5; every other recognized entry starts a new ResizeTask with code 2, a
 * ScreenSize's width and height, and a last argument of 1 or 2. Whatever happened, dialog 4 is
 * dismissed at the end.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class PresetSelectListener implements
      android.widget.AdapterView.OnItemClickListener
{
  PresetSelectListener( final Edit editor )
  {
    this.editor = editor;
  }

  @Override
  public void onItemClick( final AdapterView<?> parent,
                           final View           view,
                           final int            position,
                           final long           id      )
  {
    // Matching is by equals() on the item at position, so the adapter's items must be exactly
    // these resource strings; an item that matches none leads only to the final dismiss. The item
    // and each string are fetched again for every test and the first match wins, so qvga2 at the
    // end is reached only after 20 failed comparisons.
    if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
        equals( this.editor.getResources().getString(
        R.string.resize_menue_free
    ) ) )
    {
      // Before dialog 5 opens, percent is set to 100 and the target size to the bitmap's own, e.g.
      // 100, 1024 and 768 for a 1024x768 bitmap.
      this.editor.percent      = 100;
      this.editor.targetWidth  = this.editor.imageEditor.getBitmapWidth();
      this.editor.targetHeight = this.editor.imageEditor.getBitmapHeight();
      // Dialog 5 is shown before dialog 4 is dismissed at the end of this method.
      this.editor.showDialog( 5 );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_quadvga
              ) ) )
    {
      // Each preset builds its own ResizeTask and passes four ints in a fixed order: code 2,
      // target width, target height, then 1 or 2.
      final ResizeTask task = new ResizeTask( this.editor );
      // QUADVGA is one of four presets with no entry passing 2; DOUBLEVGA, QHD and SVGA are the
      // others, and all four pass 1.
      task.execute(
          2 , ScreenSize.QUADVGA.width, ScreenSize.QUADVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwxga
              ) ) )
    {
      // The fwxga entry passes FWXGA's size with 1, and fwxga2 just below passes the same size
      // with 2.
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWXGA.width, ScreenSize.FWXGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwxga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWXGA.width, ScreenSize.FWXGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_xga
              ) ) )
    {
      // xga and xga2 form a pair like fwxga and fwxga2: same XGA size, last argument 1 here and 2
      // in the next branch.
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.XGA.width, ScreenSize.XGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_xga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.XGA.width, ScreenSize.XGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_doublevga
              ) ) )
    {
      // DOUBLEVGA, like QHD and SVGA after it, has only this entry passing 1.
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.DOUBLEVGA.width, ScreenSize.DOUBLEVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_qhd
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.QHD.width, ScreenSize.QHD.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_svga
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.SVGA.width, ScreenSize.SVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwvgapurapura
              ) ) )
    {
      // fwvgapurapura and fwvgapurapura2 share FWVGAPURAPURA's size, a ScreenSize separate from
      // the FWVGA used by the next pair.
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWVGAPURAPURA.width, ScreenSize.FWVGAPURAPURA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwvgapurapura2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWVGAPURAPURA.width, ScreenSize.FWVGAPURAPURA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwvga
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWVGA.width, ScreenSize.FWVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_fwvga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.FWVGA.width, ScreenSize.FWVGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_wvga
              ) ) )
    {
      // The wvga, vga, hvga and qvga entries each come in the same pair form, with the plain name
      // passing 1 and the name ending in 2 passing 2.
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.WVGA.width, ScreenSize.WVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_wvga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.WVGA.width, ScreenSize.WVGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_vga
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.VGA.width, ScreenSize.VGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_vga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.VGA.width, ScreenSize.VGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_hvga
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.HVGA.width, ScreenSize.HVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_hvga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.HVGA.width, ScreenSize.HVGA.height,
          2
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_qvga
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      task.execute(
          2 , ScreenSize.QVGA.width, ScreenSize.QVGA.height,
          1
      );
    }
    else if ( ( (Adapter)parent.getAdapter() ).getItem( position ).
                  equals( this.editor.getResources().getString(
                  R.string.resize_menue_qvga2
              ) ) )
    {
      final ResizeTask task = new ResizeTask( this.editor );
      // qvga2 is the last test; an unmatched item goes straight on to the dismiss.
      task.execute(
          2 , ScreenSize.QVGA.width, ScreenSize.QVGA.height,
          2
      );
    }
    // Runs on every tap, after a task has been started or dialog 5 shown, and also when nothing
    // matched.
    this.editor.dismissDialog( 4 );
  }

  final Edit editor;
}
