/*
 * Unhooks one radio button from the group by clearing its checked-change listener; any id the
 * attacher gave it stays on the button.
 */
package jp.co.dordalor.resizer;

import android.widget.RadioButton;

class CheckListenerDetacher implements ButtonCheckListener
{
    CheckListenerDetacher( final RadioGroupHierarchyListener eventHandler )
    {
        this.owner = eventHandler;
    }

    @Override
    public void onChecked( final RadioButton button )
    {
        button.setOnCheckedChangeListener( null );
    }

    final RadioGroupHierarchyListener owner;
}
