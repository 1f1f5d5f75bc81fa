/*
 * Wires one radio button into the group's shared checked-change handling, first giving it an id if
 * it has none.
 */
package jp.co.dordalor.resizer;

import android.view.View;
import android.widget.RadioButton;

class CheckListenerAttacher implements ButtonCheckListener
{
    CheckListenerAttacher( final RadioGroupHierarchyListener eventHandler )
    {
        this.owner = eventHandler;
    }

    @Override
    public void onChecked( final RadioButton button )
    {
        // An existing id is kept; only View.NO_ID is replaced, with the button's hashCode().
        if ( button.getId() == View.NO_ID )
        {
            button.setId( button.hashCode() );
        }
        button.setOnCheckedChangeListener(
            this.owner.radioGroup.checkedChangeListener
        );
    }

    final RadioGroupHierarchyListener owner;
}
