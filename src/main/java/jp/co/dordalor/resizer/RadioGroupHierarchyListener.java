/*
 * Keeps a DeepRadioGroup's radio buttons wired as views come and go: for a view added straight to
 * the group, every RadioButton in its subtree gets the group's checkedChangeListener, and for one
 * removed, their listeners are cleared. Each event is then passed on to originalListener when one
 * is set.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.view.ViewGroup;

class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener
{
    RadioGroupHierarchyListener( final DeepRadioGroup radioGroup )
    {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onChildViewAdded( final View parent, final View child )
    {
        // Events whose parent isn't this group skip the walk and are only forwarded.
        if ( parent == this.radioGroup )
        {
            final ChildTreeWalker walker = new ChildTreeWalker(
                this.radioGroup, new CheckListenerAttacher( this )
            );
            walker.traverse( child );
        }
        if ( this.originalListener != null )
        {
            this.originalListener.onChildViewAdded( parent, child );
        }
    }

    @Override
    public void onChildViewRemoved( final View parent, final View child )
    {
        // Removal is forwarded to originalListener, as addition is.
        if ( parent == this.radioGroup )
        {
            final ChildTreeWalker walker = new ChildTreeWalker(
                this.radioGroup, new CheckListenerDetacher( this )
            );
            walker.traverse( child );
        }
        if ( this.originalListener != null )
        {
            this.originalListener.onChildViewRemoved( parent, child );
        }
    }

    /**
     * Not final, so it can be set after construction; null means nothing is forwarded.
     */
    ViewGroup.OnHierarchyChangeListener originalListener;
    final DeepRadioGroup radioGroup;
}
