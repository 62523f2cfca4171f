/*
 * A search page: a text field whose content switches one button between cancel and go. Cancel
 * finishes the activity. Go opens WebViewActivity with a search URL built from the percent-encoded
 * text. The field consumes Enter, offers suggestions from the first character and selects all of
 * its text when it gains focus.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eightgrid_11208.R;

public class UrlSearchActivity extends BaseActivity{
	AutoCompleteTextView autoTextView;
	Button urlbtn;
	private ListView lv;
	private TextWatcher mUrlTextWatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url);
		buildComponents();
		setLeftBack();
		// The watcher installed in buildComponents writes to urlbtn, so this lookup has to happen
		// before the user types.
		urlbtn=(Button) findViewById(R.id.url_gobtn);
		urlbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The branch depends on the button's current label, which the text watcher keeps
				// in step with whether the field is empty.
				if("取消".equals(urlbtn.getText().toString().trim())){
					UrlSearchActivity.this.finish();
				}else{
				intent.putExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
				// Uri.encode percent-encodes the query, so "a b" is sent as "a%20b".
				intent.putExtra("webUrl", "http://wap.portal.example/search.action?wd="+Uri.encode(autoTextView.getText().toString()));
				intent.setClass(UrlSearchActivity.this, WebViewActivity.class);
				UrlSearchActivity.this.startActivity(intent);
				}
			}
		});
	}
	private void buildComponents() {
		autoTextView = (AutoCompleteTextView) findViewById(R.id.autoTextView);

		// A threshold of 1 lets suggestions appear after the first typed character.
		autoTextView.setThreshold(1);
		// swallow the enter key
		autoTextView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true for both the down and up Enter events stops the field from acting
				// on Enter.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		mUrlTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text shows "go"; clearing the field restores "cancel".
				if (s.length() > 0) {
					urlbtn.setText("前往");
				} else {
					urlbtn.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		autoTextView.addTextChangedListener(mUrlTextWatcher);
		autoTextView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Selecting all on focus means new typing replaces the previous query.
						if (hasFocus) {
							autoTextView.setSelection(0, autoTextView.getText()
									.length());
						}
					}
				});
		autoTextView.setCompoundDrawablePadding(5);
	}

	class ViewCache {
		TextView titleTV;
		TextView content;
		ImageView titleImage;
	}

}
