package eu.valriza.education.worldmap.tools;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import eu.valriza.education.worldmappro.R;

/**
 * Class filling a spinner with key / label items.
 * 
 *
 */
public class KeyLabelSpinner {

	/**
	 * Used only to build the adapter in selectById.
	 */
	private Context context;
	
	/**
	 * Class holding a spinner item.
	 * 
	 * This class implements a spinner item.
	 * 
	 */
	public static class SpinnerItem {
		/**
		 * The code must parse as a long for selectById to match the item.
		 */
		final String code;
		final String label;
		
		SpinnerItem(String code, String label) {
			this.code = code;
			this.label = label;
		}
	
		/**
		 * Method returns the label
		 * 
		 * @return the item label
		 */
		public String getLabel() {
			return this.label;
		}
		
		/**
		 * Method returns the code
		 * 
		 * @return the item code
		 */
		public String getCode() {
			return this.code;
		}
		
		
		/**
		 * Returns a string representation of the object.
		 * 
		 * In general, the toString() method returns a string that "textually represents" 
		 * this object. The result should be a concise but informative representation 
		 * that is easy for a person to read.
		 * 
		 * @return a string representation of the object.
		 */
		@Override
		public String toString() {
			// ArrayAdapter displays toString(), so the label is what the spinner shows.
			return this.label;
		}
	}

	private Spinner spinner;
	/**
	 * Sized once in the constructor; every slot must be filled through setItem before selectById,
	 * or it fails on a null item.
	 */
	private SpinnerItem[] items = null;

	
	/**
	 * Constructor
	 * 
	 * @param context : app context
	 * @param spinner : spinner widget
	 * @param length : spinner item length
	 */
	public KeyLabelSpinner(Context context, Spinner spinner, int length) {
		this.context = context;
		this.spinner = spinner;
		// The length is fixed here; setItem beyond it throws ArrayIndexOutOfBoundsException.
		this.items = new SpinnerItem[length];
	}

	
	/**
	 * Get selected spinner value
	 * 
	 * @return the selected value
	 */
	public String getSelectedValue() {
		String value = "";
		// The cast holds only while the spinner's adapter holds SpinnerItem objects, as the one
		// set in selectById does.
		SpinnerItem item = (SpinnerItem)spinner.getSelectedItem();
		if (item != null) {
			// Returns the label, not the code; use getSelectedKey for the code.
			value = item.getLabel(); 
		}
		return value;
	}
	
	/**
	 * Set spinner item at specific position
	 * 
	 * @param i 	   : item position in the spinner
	 * @param key      : item key
	 * @param label    : item label
	 */
	public void setItem(int i, String key, String label) {
		SpinnerItem item = new SpinnerItem(key, label); 
		// An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
		this.items[i] = item;
	}

	public String getSelectedKey() {
		// Empty string when nothing is selected, the same as getSelectedValue.
		String key = "";
		SpinnerItem item = (SpinnerItem)spinner.getSelectedItem();
		if (item != null) {
			key = item.getCode();
		}
		return key;
	}
	
	/**
	 * Method returning the defined spinner items
	 * 
	 * @return the spinner items
	 */
	public SpinnerItem[] getItems() {
		// The array itself is returned, so items changed through it reach the next selectById.
		return this.items;
	}

	/**
	 * Select spinner entry by ID
	 * 
	 * @param id : numeric value of the item code
	 */
	public void selectById(long id) {
		// When no item code matches, the first entry stays selected.
		int position = 0;
		// An empty items array leaves position at 0.
		for (int i = 0; i < items.length; i++) {
			// The first match wins, so duplicate codes always select the earlier item.
			if (id == AppHelper.parseLongValue(items[i].code)) {
				position = i;
				break;
			}
		}
	
		/* Set spinner */
		ArrayAdapter<SpinnerItem> spinnerArrayAdapter = new ArrayAdapter<SpinnerItem>(context, R.layout.item_spinner, items);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setSelection(position);
	}

}
