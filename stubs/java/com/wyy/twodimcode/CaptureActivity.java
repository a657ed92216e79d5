/*
 * Stand-in for the QR-code library's CaptureActivity (the camera scanner is a device; not served by
 * any registry): a plain replacement written from the app's calls. A person types the scanned text
 * and confirms; it returns RESULT_OK with the extra "result" holding the text.
 */
package com.wyy.twodimcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltaria.health.member.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twodimcode);
		final EditText input = (EditText) findViewById(R.id.two_dim_input);
		findViewById(R.id.two_dim_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					input.setError(getString(R.string.wl_scan_hint));
					return;
				}
				Intent data = new Intent();
				data.putExtra("result", text);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
