/*
 * Builds a customer-service screen from a JSON result that arrives as an intent extra, or from
 * saved state after recreation. The screen has a button list served by CustomServiceItemAdapter
 * and an age-rating panel whose colors, texts and icons follow grbRating and grbField. onCreate
 * parses the JSON with Gson and calls dataViewSetting. That method drops untitled items, binds the
 * adapter and fills the panel through setGrbRating and setGrbRatingItemImage. Button clicks come
 * back to Question, FAQ, Notice and Term, which open a library screen, fetch a term asynchronously
 * or open the item's URL. The raw JSON strings are kept for state saving, and
 * onConfigurationChanged swaps the layout and reruns dataViewSetting on the already parsed result.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;
import com.callalin.resources.Dimens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.android.ui.auth.NXToyTermViewActivity;
import kr.co.callalin.toy.android.ui.board.NXToyNCSActivity;
import kr.co.callalin.toy.api.request.NXToyGetTermsRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyCustomerServiceInfoResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyTermResult;
import kr.co.callalin.toy.api.result.model.NXToyCustomerServiceItemInfo;
import kr.co.callalin.toy.api.result.model.NXToyTerm;
import kr.co.callalin.toy.app.NXToyRequestFactory;

public class NXToyCustomerServiceActivity extends NPActivity {
	/**
	 * Parsed result; null until onCreate parses a non-empty string, which is why
	 * onConfigurationChanged checks it before rebuilding.
	 */
	private NXToyCustomerServiceInfoResult.ResultSet customerServiceInfo;
	private ArrayList<NXToyCustomerServiceItemInfo> csItemInfo;

	/**
	 * Kept as the raw string so onSaveInstanceState can store it without serialising the parsed
	 * object again.
	 */
	private String customerServiceJson;
	/**
	 * Raw params JSON, forwarded unchanged to NXToyNCSActivity by Question.
	 */
	private String paramsJson;
	/**
	 * Titles backing the adapter, in the same order as csItemInfo after the pruning in
	 * dataViewSetting.
	 */
	private ArrayList<String> csItems;
	private ListView listView;
	private LinearLayout layout;
	private NPAccount npAccount;
	private NXToyLocaleManager localeManager;
	private NXToySessionManager sessionManager;
	private CustomServiceItemAdapter adapter;
	/**
	 * Package-private because the adapter reads widthPixels; it is filled in onCreate.
	 */
	DisplayMetrics metrics;
	private Map params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		npAccount = NPAccount.getInstance(this);
		localeManager = NXToyLocaleManager.getInstance();
		sessionManager = NXToySessionManager.getInstance(getApplicationContext());

		// Layout follows the current orientation; onConfigurationChanged repeats this choice when
		// the activity handles the change itself.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			setContentView(R.layout.customerservice_portrait);
		} 
		else {
			setContentView(R.layout.customerservice_landscape);
		}

		// Must be filled before dataViewSetting and before the adapter draws any row, since both
		// compare these pixel sizes.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		csItemInfo = new ArrayList<NXToyCustomerServiceItemInfo>();
		layout = (LinearLayout) findViewById(R.id.customerservice_layout); 

		// After recreation the saved strings take precedence over the intent extras.
		if (savedInstanceState != null) {			
			customerServiceJson = savedInstanceState.getString("customerServiceJson");
			paramsJson = savedInstanceState.getString("paramsJson");
		} 
		else {
			customerServiceJson = getIntent().getStringExtra("customerService");			
			paramsJson = getIntent().getStringExtra("params");			
		}

		// An empty string skips parsing, leaving the list and the rating panel unfilled.
		if(!customerServiceJson.equals("")) {
			customerServiceInfo = new Gson().fromJson(customerServiceJson, NXToyCustomerServiceInfoResult.ResultSet.class);
			
			// A params string that fails to parse leaves params null; the stack trace is printed
			// and setup continues.
			if ( paramsJson != null ) {
				try { 
					params = new Gson().fromJson(paramsJson, Map.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			dataViewSetting();
		}
	}

	private void dataViewSetting() {
		// The cast keeps the result's own list, so the removals below also change
		// customerServiceInfo.items.
		csItemInfo = (ArrayList<NXToyCustomerServiceItemInfo>) customerServiceInfo.items;		
		csItems = new ArrayList<String>();

		listView = (ListView) findViewById(R.id.customServiceItemList);

		// Removing at i shifts later items left, so i-- makes the loop re-read the same index.
		// Example: titles A, empty, B: at i=1 the empty item is removed and i returns to 1 to read
		// B, leaving csItems A, B and csItemInfo aligned with it.
		for ( int i = 0 ; i < csItemInfo.size() ; i++ ) {
			if(csItemInfo.get(i).title == null || csItemInfo.get(i).title.equals("")) {
				csItemInfo.remove(i);
				i--;
			}
			else {
				csItems.add(csItemInfo.get(i).title);
			}
		}
		// This resource id serves only the ArrayAdapter superclass; getView inflates its own
		// layout chosen by width.
		adapter = new CustomServiceItemAdapter(this, this, R.layout.customerservice_item_landscape, csItems, csItemInfo);
		listView.setAdapter(adapter);	

		LinearLayout v = (LinearLayout)findViewById(R.id.gameGrbInfo);		
		ImageView grbImage = (ImageView) findViewById(R.id.imgAgeRating);

		//grbRating 0 : All, 12 : 12세 이용가, 15 : 15세 이용가, 18 : 18세 이용가, 99 : test용
		if ( customerServiceInfo.grbRating == 0 ) {
			// Each branch passes the main, line, rating-text and menu-text colors in that order; a
			// rating matching no branch leaves the panel's colors, texts and image as the layout
			// defines them.
			setGrbRating("#005500", "#003c00", localeManager.getString(R.string.npres_grbrating_all), "#ffffff", "#80aa80");
			setGrbRatingItemImage(R.drawable.icon_all_72, R.drawable.icon_all_48, grbImage);
		}else if ( customerServiceInfo.grbRating == 12 ) {
			setGrbRating("#000077", "#000056", localeManager.getString(R.string.npres_grbrating_12), "#ffffff", "#8080bb");
			setGrbRatingItemImage(R.drawable.icon_12_72, R.drawable.icon_12_48, grbImage);
		} else if ( customerServiceInfo.grbRating == 15 ) {
			setGrbRating("#ffcc00", "#cca300", localeManager.getString(R.string.npres_grbrating_15), "#000000", "#7f6600");
			setGrbRatingItemImage(R.drawable.icon_15_72, R.drawable.icon_15_48, grbImage);
		} else if ( customerServiceInfo.grbRating == 18 ) {
			setGrbRating("#440000", "#360000", localeManager.getString(R.string.npres_grbrating_18), "#ffffff", "#a28080");			
			setGrbRatingItemImage(R.drawable.icon_18_72, R.drawable.icon_18_48, grbImage);
		} else if ( customerServiceInfo.grbRating == 99 ) {
			setGrbRating("#005500", "#003c00", localeManager.getString(R.string.npres_grbrating_test), "#ffffff", "#80aa80");
			setGrbRatingItemImage(R.drawable.icon_test_72, R.drawable.icon_test_48, grbImage);
		}

		//Grb Field의 개수되로 동적으로 ImageView 등록하고 이미지 설정한뒤 layout에 add 한다.
		for (int i = 0 ; i < customerServiceInfo.grbField.size() ; i++ ) {
			// Each grbField entry gets its own new ImageView, appended to gameGrbInfo in list
			// order.
			ImageView ageFieldImage = new ImageView(this);
			LinearLayout.LayoutParams params;

			int width = metrics.widthPixels;
			int height = metrics.heightPixels;

			// Size and right margin switch on both dimensions exceeding 480 pixels, the same test
			// setGrbRatingItemImage uses to choose the icon.
			if(width > 480 && height > 480) {
				params = new LinearLayout.LayoutParams((int)getResources().getDimension(Dimens.px_100), (int)getResources().getDimension(Dimens.px_116));
				params.setMargins(0, 0, (int)getResources().getDimension(Dimens.px_10), 0);
			} else {
				params = new LinearLayout.LayoutParams((int)getResources().getDimension(Dimens.px_63), (int)getResources().getDimension(Dimens.px_73));
				params.setMargins(0, 0, (int)getResources().getDimension(Dimens.px_6), 0);
			}
			ageFieldImage.setLayoutParams(params);

			// Entries are compared with the current locale's resource strings; an entry matching
			// none still adds an ImageView, with no image set.
			if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_sexuality))) {
				setGrbRatingItemImage(R.drawable.icon_sexuality_72, R.drawable.icon_sexuality_48, ageFieldImage);
			}else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_violence))) {
				setGrbRatingItemImage(R.drawable.icon_violence_72, R.drawable.icon_violence_48, ageFieldImage);
			} else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_drug))) {
				setGrbRatingItemImage(R.drawable.icon_drug_72, R.drawable.icon_drug_48, ageFieldImage);
			} else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_horror))) {
				setGrbRatingItemImage(R.drawable.icon_horror_72, R.drawable.icon_horror_48, ageFieldImage);
			} else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_crime))) {
				setGrbRatingItemImage(R.drawable.icon_crime_72, R.drawable.icon_crime_48, ageFieldImage);
			} else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_language))) {
				setGrbRatingItemImage(R.drawable.icon_language_72, R.drawable.icon_language_48, ageFieldImage);
			} else if (customerServiceInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_gambling))) {
				setGrbRatingItemImage(R.drawable.icon_gambling_72, R.drawable.icon_gambling_48, ageFieldImage);
			}
			v.addView(ageFieldImage);
		}
	}

	/**
	 * Uses the 72 icon only when both width and height exceed 480 pixels. For example, an 800 by
	 * 480 display fails the height test and gets the 48 icon.
	 */
	public void setGrbRatingItemImage(int item72dpi, int item48dpi, ImageView item) {		
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if(width > 480 && height > 480) {
			item.setImageResource(item72dpi);
		} else {
			item.setImageResource(item48dpi);
		}
	}

	/**
	 * Applies one rating's color scheme to the nine divider lines, the table background and the
	 * text views, and fills the title, company, company number and telephone from
	 * customerServiceInfo. Color.parseColor throws IllegalArgumentException on a string it cannot
	 * parse.
	 */
	public void setGrbRating(String mainColor, String lineColor, String myGrbRating, String grbRatingTextColor, String ratingMenuTextColor) {
		TextView myGrbRatingText = (TextView)findViewById(R.id.ageRating);
		LinearLayout layoutBackground = (LinearLayout)findViewById(R.id.customerservice_table);		

		findViewById(R.id.grbLine1).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine2).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine3).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine4).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine5).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine6).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine7).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine8).setBackgroundColor(Color.parseColor(lineColor));
		findViewById(R.id.grbLine9).setBackgroundColor(Color.parseColor(lineColor));
		
		layoutBackground.setBackgroundColor(Color.parseColor(mainColor));

		myGrbRatingText.setText(myGrbRating);
		myGrbRatingText.setTextColor(Color.parseColor(grbRatingTextColor));

		TextView myServiceTitleText = (TextView)findViewById(R.id.serviceTitle);
		myServiceTitleText.setText(customerServiceInfo.title);
		myServiceTitleText.setTextColor(Color.parseColor(grbRatingTextColor));
		
		TextView myCompanyNameText = (TextView)findViewById(R.id.companyName);
		myCompanyNameText.setText(customerServiceInfo.company);
		myCompanyNameText.setTextColor(Color.parseColor(grbRatingTextColor));
		
		TextView myCompanyNoText = (TextView)findViewById(R.id.companyNo);
		myCompanyNoText.setText(customerServiceInfo.companyNo);
		myCompanyNoText.setTextColor(Color.parseColor(grbRatingTextColor));
		
		TextView myCompanyTelText = (TextView)findViewById(R.id.tel);
		// A null or empty tel clears the text, so the label is shown only together with a number.
		if(customerServiceInfo.tel == null || customerServiceInfo.tel.equals("")) {
			myCompanyTelText.setText("");
		} else {
			myCompanyTelText.setText("대표전화  " + customerServiceInfo.tel);
		}
		
		((TextView)findViewById(R.id.serviceTitleMenu)).setTextColor(Color.parseColor(ratingMenuTextColor));
		((TextView)findViewById(R.id.companyNameMenu)).setTextColor(Color.parseColor(ratingMenuTextColor));
		((TextView)findViewById(R.id.ageRatingMenu)).setTextColor(Color.parseColor(ratingMenuTextColor));
		((TextView)findViewById(R.id.companyNoMenu)).setTextColor(Color.parseColor(ratingMenuTextColor));
	}

	/**
	 * Does nothing for the "sdk" type. Otherwise a URL containing the host string checked here
	 * opens NXToyNCSActivity with a title, the URL and the raw params JSON, and any other URL goes
	 * to npAccount.showWeb.
	 */
	public void Question(String sType, String url) {
		if (sType.equals("sdk")) {
		} else {
			if ( url.contains("support.publisher.example") ) {
				Intent intent = new Intent(this, NXToyNCSActivity.class);
				intent.putExtra("title", "1:1문의하기");
				intent.putExtra("url", url);				
				intent.putExtra("params", paramsJson);		
				startActivity(intent);
			} else {
				npAccount.showWeb(this, "1:1문의하기", url);
			}
		}
	}

	/**
	 * The "sdk" type shows the account library's notice screen; any other type hands the URL to
	 * ACTION_VIEW, so startActivity needs an installed app that can handle it.
	 */
	public void Notice(String sType, String url) {
		if (sType.equals("sdk")) {
			npAccount.showNotice(this);
		} 
		else {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)) ;
			startActivity(i);
		}
	}

	/**
	 * Same split as Notice: the library's FAQ screen for "sdk", otherwise the URL is opened with
	 * ACTION_VIEW.
	 */
	public void FAQ(String sType, String url) {
		if (sType.equals("sdk")) {
			npAccount.showFAQ(this);
		} 
		else {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)) ;
			startActivity(i);
		}
	}

	/**
	 * For "sdk" the url argument carries a numeric term id, read with Integer.parseInt. The
	 * request runs asynchronously, and its listener opens NXToyTermViewActivity with the first
	 * term returned.
	 */
	public void Term(final String sType, final String url) {
		if ( sType.equals("sdk") ) {
			NXToyGetTermsRequest request = (NXToyGetTermsRequest) NXToyRequestFactory.createRequest(NXToyRequestType.GetTerms, sessionManager.getSession());		
			request.setTermID(Integer.parseInt(url));
			request.setListener(new NXToyRequestListener() {
				@Override
				public void onComplete(final NXToyResult result) {
					final NXToyTermResult termResult = (NXToyTermResult)result;
					// An empty term list returns after a log line, so terms.get(0) below is
					// reached only when at least one term exists.
					if (termResult.result.terms.isEmpty()) {
						NXLog.debug("Log: Term() no term returned for " + url);
						return;
					}
					NXLog.debug(termResult.toString());
					final List<NXToyTerm> terms = termResult.result.terms;		

					// runOnUiThread posts the launch to the main thread, or runs it at once if the
					// callback is already on that thread.
					NXToyCustomerServiceActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(NXToyCustomerServiceActivity.this, NXToyTermViewActivity.class);
							intent.putExtra("termTitle", terms.get(0).title);
							intent.putExtra("termContent", terms.get(0).contents);
							startActivity(intent);
						}
					});
				}
			});
			request.execAsync();				
		} else {
			// Any other type opens the URL with ACTION_VIEW.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)) ;
			startActivity(i);
		}
	}

	/**
	 * The root layout is hidden while paused and shown again in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		layout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the two raw JSON strings are saved; onCreate parses them again after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		NXLog.debug("Log: onSaveInstanceState() Call");
		outState.putString("customerServiceJson", customerServiceJson);
		outState.putString("paramsJson", paramsJson);		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Android calls this after onCreate, which has already read and parsed the same two strings
	 * from the bundle.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		NXLog.debug("Log: onRestoreInstanceState() Call");
		customerServiceJson =  savedInstanceState.getString("customerServiceJson");
		paramsJson =  savedInstanceState.getString("paramsJson");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Android calls this only when the activity handles the configuration change itself; the new
	 * content view discards the earlier one, so the list and panel must be built again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NXLog.debug("Log: onConfigurationChanged() Call");
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.customerservice_portrait);
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.customerservice_landscape);
		}

		// Fetched again because setContentView replaced the view tree whose root onPause and
		// onResume toggle.
		layout = (LinearLayout) findViewById(R.id.customerservice_layout);

		NXLog.debug("Log: DataView() call");
		// On this rerun csItemInfo is the list already pruned, so the removal loop finds nothing
		// more to drop.
		if (customerServiceInfo != null) {
			dataViewSetting();
		}
	}

	/**
	 * Finishes the activity; the public method taking one View has the form an XML onClick handler
	 * requires.
	 */
	public void customerServiceClose(View v) {
		finish();
	}
}
