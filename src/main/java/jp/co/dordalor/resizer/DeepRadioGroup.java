package jp.co.dordalor.resizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons. Checking one radio button that belongs to a radio group unchecks any
 * previously checked radio button within the same group.
 * 
 * <p>
 * Intially, all of the radio buttons are unchecked. While it is not possible to
 * uncheck a particular radio button, the radio group can be cleared to remove
 * the checked state.
 * </p>
 * 
 * <p>
 * The selection is identified by the unique id of the radio button as defined
 * in the XML layout file.
 * </p>
 * 
 * <p>
 * See {@link RadioButton} for the definition of an individual radio button.
 * </p>
 * 
 * @see RadioButton
 */
public class DeepRadioGroup extends LinearLayout {
	/**
	 * Notified after every change of the stored selection, including clears to -1 and the re-apply
	 * after inflation.
	 */
	private OnRadioSelectedListener userCheckedListener;

	CompoundButton.OnCheckedChangeListener checkedChangeListener;

	// holds the checked id; the selection is empty by default
	int checkedId = View.NO_ID;

	// set while the group changes the checked state of its buttons itself
	boolean ignoreCheckedChange = false;

	// pass-through hierarchy change listener
	private RadioGroupHierarchyListener hierarchyListener;

	/**
	 * Silently does nothing when the id has no view below this group or the view is not a
	 * RadioButton, so the stored id can still change.
	 */
	final void setButtonChecked(int checkId, boolean ifCheck) {
		final View uncheckButton = findViewById(checkId);
		if (uncheckButton != null && uncheckButton instanceof RadioButton) {
			((RadioButton) uncheckButton).setChecked(ifCheck);
		}
	}

	public DeepRadioGroup(Context context) {
		super(context);
		// Only the code-built group forces vertical; the inflated one keeps whatever orientation
		// the attributes give.
		setOrientation(VERTICAL);
		init();
	}

	public DeepRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Both listeners are built here because addView and setOnHierarchyChangeListener rely on
		// them already existing.
		checkedChangeListener = new CheckedChangeListener(DeepRadioGroup.this);
		hierarchyListener = new RadioGroupHierarchyListener(DeepRadioGroup.this);
		// Goes to super because this class's own override only stores a user listener and would
		// never install the pass-through one.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	/**
	 * <p>
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection.
	 * </p>
	 * 
	 * @param id
	 *        the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	public void check(int id) {
		// don't even bother
		if (id != -1 && (id == checkedId)) {
			// Re-checking the current id is skipped, so the user listener is not called twice for
			// the same button; -1 always passes and notifies again.
			return;
		}

		// The old button is unchecked before the new one is checked, so at no moment are two
		// buttons in the group checked.
		if (checkedId != -1) {
			setButtonChecked(checkedId, false);
		}

		if (id != -1) {
			setButtonChecked(id, true);
		}

		// The id is stored and reported even when no button with that id was found.
		setCheckedId(id);
	}

	final void setCheckedId(int id) {
		checkedId = id;
		if (userCheckedListener != null) {
			userCheckedListener.onRadioSelected(this, checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Each child subtree is walked before it is attached so buttons nested at any depth report
		// their checks to this group.
		final ChildTreeWalker treeWalker = new ChildTreeWalker(this, new CheckedStateTracker(this));
		treeWalker.traverse(child);
		super.addView(child, index, params);
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 * 
	 * @see #check(int)
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *        the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnRadioSelectedListener listener) {
		userCheckedListener = listener;
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public AttributesLayoutParams createLayoutParams(AttributeSet attrs) {
		return new AttributesLayoutParams(getContext(), attrs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only params made by this group are accepted; any other kind gets replaced through the
		// generate methods.
		return p instanceof AttributesLayoutParams;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new AttributesLayoutParams(AttributesLayoutParams.WRAP_CONTENT, AttributesLayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// re-applies the stored selection to its radio button
		if (checkedId != -1) {
			// The flag stops the button's own checked callback from treating this re-apply as a
			// new user choice.
			ignoreCheckedChange = true;
			setButtonChecked(checkedId, true);
			ignoreCheckedChange = false;
			// Listeners are told again so they see the selection that survived inflation.
			setCheckedId(checkedId);
		}
	}

	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		hierarchyListener.originalListener = listener;
	}

}
