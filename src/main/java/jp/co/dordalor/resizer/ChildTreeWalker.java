/*
 * Walks a view subtree depth first and passes each RadioButton it finds to the given
 * ButtonCheckListener, so one walk serves both attaching and detaching.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class ChildTreeWalker
{
    public ChildTreeWalker( final DeepRadioGroup radioGroup,
                            final ButtonCheckListener action )
    {
        this.group  = radioGroup;
        this.action = action;
    }

    public void traverse( final View view )
    {
        // A RadioButton is handled as it is found; views that are neither a RadioButton nor a
        // ViewGroup are ignored.
        if ( view instanceof RadioButton )
        {
            this.action.onChecked( (RadioButton)view );
        }
        else if ( view instanceof ViewGroup )
        {
            final ViewGroup parent   = (ViewGroup)view;
            final int       maxChild = parent.getChildCount();
            for ( int idx = 0; idx < maxChild; ++idx )
            {
                this.traverse( parent.getChildAt( idx ) );
            }
        }
    }

    ButtonCheckListener action;
    final DeepRadioGroup group;
}
