/*
 * Callback that receives a DeepRadioGroup and the id of its newly selected button.
 */
package jp.co.dordalor.resizer;

public interface OnRadioSelectedListener {
    public void onRadioSelected(DeepRadioGroup group, int checkedId);
}
