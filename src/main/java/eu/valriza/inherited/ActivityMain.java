/*
 * Activity screen that inflates the main layout in onCreate, looks up the promoting button and
 * registers a click listener on it; the setup steps sit in a try block, so an exception there does
 * not escape onCreate.
 */
package eu.valriza.inherited;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import eu.valriza.education.worldmappro.R;

public class ActivityMain extends Activity {

	private Button bm_btn_promoting;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_main);
			// The cast assumes the view with this id is a Button; any other view type throws
			// ClassCastException.
			bm_btn_promoting=(Button)findViewById(R.id.bm_btn_promoting);
			bm_btn_promoting.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}
					);
		} catch (Exception error) {
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
