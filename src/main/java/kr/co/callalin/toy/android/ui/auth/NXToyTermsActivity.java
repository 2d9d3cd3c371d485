/*
 * Shows the list of terms a user must accept and reports the outcome to the caller through the
 * activity result. onCreate builds a response listener and then sends one of two requests, chosen
 * by whether the account is global. The listener filters the returned terms with makeTermsList and
 * renders a row per term with showTermList. The checkbox on each row toggles the agree flag on the
 * term object itself. onAgreeBtnClick then either returns the terms as JSON, when the caller
 * passes "useSave", or sends the agreement through NPAccount. Cancel paths can ask for
 * confirmation first, depending on an intent extra.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.android.view.NXToast;
import kr.co.callalin.mdev.locale.NXLocale.COUNTRY;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;
import kr.co.callalin.toy.api.request.NXToyGetTermsListRequest;
import kr.co.callalin.toy.api.request.NXToyGetTermsRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyAgreeTermResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyTermResult;
import kr.co.callalin.toy.api.result.NXToyTermsListResult;
import kr.co.callalin.toy.api.result.model.NXToyTerm;
import kr.co.callalin.toy.app.NXToyRequestFactory;
import kr.co.callalin.toy.listener.NPListener;

public class NXToyTermsActivity extends NPActivity {
	/**
	 * Created by makeGetTermsListener before either request in onCreate is given it as its
	 * listener.
	 */
	private NXToyRequestListener getTermsListener;
	private LinearLayout termsLayout;
	/**
	 * Full list from the server, not only the displayed rows; onAgreeBtnClick checks and sends
	 * every entry here.
	 */
	List<NXToyTerm> terms;

	public static final String EXTRA_NEW_TERM_LIST = "newTermList";
	/**
	 * Null when the extra is absent, in which case makeTermsList shows every term.
	 */
	private List<Integer> newTermList;
	
	public static final String EXTRA_CHECK_CANCEL_CONFIRM = "checkCancelConfirm";
	private boolean checkCancelConfirm;
	private boolean isTermTypePush;
	/**
	 * Set by makeTermsList when any term type contains "toast"; together with the Korea locale it
	 * decides whether the push agreement toast is shown.
	 */
	boolean isTermTypeToast;
	
	private NXToySessionManager sessionManager;
	NXToyLocaleManager localeManager;
	NPAccount npAccount;
	/**
	 * Shown from onCreate until the terms response arrives, and again while an agreement request
	 * runs; back presses are ignored while it is visible.
	 */
	NXProgressDialog progressDialog;

	public static final String DATE_FORMAT_TYPE_A = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT_TYPE_B = "yyyy-MM-dd";
	public static final int UTC_KOREA = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npterms);

		// getIntegerArrayListExtra returns null when the caller did not put this extra.
		newTermList = getIntent().getIntegerArrayListExtra(EXTRA_NEW_TERM_LIST);
		checkCancelConfirm = getIntent().getBooleanExtra(EXTRA_CHECK_CANCEL_CONFIRM, false);
		npAccount = NPAccount.getInstance(this);
		sessionManager = NXToySessionManager.getInstance(getApplicationContext());
		localeManager = NXToyLocaleManager.getInstance();

		// Repeated in onResume and onConfigurationChanged so the labels are re-read from
		// localeManager.
		textViewSetting();
		progressDialog = new NXProgressDialog(this);
		progressDialog.show();
		
		// 약관 받아오기
		makeGetTermsListener();
		termsLayout = (LinearLayout)findViewById(R.id.npterms_terms);
		
		// Matching is by substring of the caller's class name, so any caller whose name contains
		// one of these gets a transparent background.
		String callingActivityName = getCallingActivity().getClassName();
		if(callingActivityName.contains("NXToyLoginActivity") || callingActivityName.contains("NXToyLoginSelectActivity") || callingActivityName.contains("NXToyTermsActivity") ||
			callingActivityName.contains("NXToyLoginATypeSelectActivity") || callingActivityName.contains("NXToyLoginBTypeSelectActivity") || callingActivityName.contains("NXToyEmailLoginActivity") ||
			callingActivityName.contains("NXToyEmailSignUpActivity")) {
			LinearLayout baseFrameLayout = (LinearLayout)findViewById(R.id.terms_layout);
			baseFrameLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		// Global accounts get a GetTermsList request and others a GetTerms request; the listener
		// casts the result with the same isGlobal check, so the two branches must stay paired.
		if(npAccount.isGlobal()){
			NXToyGetTermsListRequest getTermsListApiReq = (NXToyGetTermsListRequest)NXToyRequestFactory.createRequest(NXToyRequestType.GetTermsList, sessionManager.getSession());
			getTermsListApiReq.setTermsMethod("app");
			getTermsListApiReq.setListener(getTermsListener);
			getTermsListApiReq.execAsync();
		} else {
			NXToyGetTermsRequest getTermsApiReq = (NXToyGetTermsRequest)NXToyRequestFactory.createRequest(NXToyRequestType.GetTerms, sessionManager.getSession());
			getTermsApiReq.setListener(getTermsListener);
			getTermsApiReq.execAsync();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		textViewSetting();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		textViewSetting();
	}

	@Override
	public void onBackPressed() {
		// While the progress dialog is showing, back is swallowed entirely, so a pending request
		// cannot be abandoned this way.
		if (progressDialog.isShowing()==false) {
			if (checkCancelConfirm) {
				showCancelConfirmAlert();
			} else {
				super.onBackPressed();
			}
		}
	}

	private void makeGetTermsListener() {
		getTermsListener = new NXToyRequestListener() {			
			@Override
			public void onComplete(NXToyResult r) {
				// Zero means success; any other code closes the screen with RESULT_CANCELED.
				if (r.errorCode == 0) {
					if(npAccount.isGlobal()) {
						terms = ((NXToyTermsListResult) r).result.terms;
					} else {
						terms = ((NXToyTermResult) r).result.terms;
					}
					// Filtering runs on the callback's thread, and only the view work is posted to
					// the UI thread.
					final ArrayList<NXToyTerm> termList = makeTermsList();

					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							if(progressDialog!=null&&progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							// 약관 텀 만든다.
							showTermList(termList);						
						}
					});
				} else {
					final NXToyResult errorResult = r;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(progressDialog!=null&&progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							// Shows text and code together, e.g. errorText "Timeout" with code 500
							// gives "Timeout(500)".
							Toast.makeText(NXToyTermsActivity.this, String.format("%s(%d)", errorResult.errorText, errorResult.errorCode), Toast.LENGTH_LONG).show();
							setResult(RESULT_CANCELED);
							finish();
						}
					});
				}
			}
		};
	}
	
	/**
	 * newTermList가 있으면 그 안의 약관만 보여주고, 나머지 약관은 동의한 것으로 처리한다.
	 * 약관타입에 toast가 있으면 isTermTypeToast를 켠다.
	 */
	final ArrayList<NXToyTerm> makeTermsList() {
		ArrayList<NXToyTerm> termList = new ArrayList<NXToyTerm>();

		// Example: terms with IDs 1, 2, 3 and newTermList [2] return only term 2, while terms 1
		// and 3 get isAgree = 1 so they pass the check in onAgreeBtnClick.
		for (NXToyTerm term : terms) {
			if (newTermList != null) {
				boolean isTestTerm = false;
				for(int i=0; i<newTermList.size(); i++) {
					if (term.termID == newTermList.get(i).intValue()) {
						isTestTerm = true;
					}
				}
				if (isTestTerm == false) {
					term.isAgree = 1;
				}
				else{
					termList.add(term);
				}
			} else {
				termList.add(term);
			}
			// Checked for every term, including hidden ones, so a hidden toast-type term still
			// turns the flag on.
			if (term.type.contains("toast")) {
				isTermTypeToast = true;
			}
		}
		return termList;
	}

	final void showTermList(ArrayList<NXToyTerm> terms) {
		LayoutInflater inflater = getLayoutInflater();
		for(final NXToyTerm term : terms) {
			View v =inflater.inflate(R.layout.npterms_item, null, false);
			final ImageView imageCheckBox = (ImageView) v.findViewById(R.id.npterms_item_checkbox);
			TextView textTitle = (TextView) v.findViewById(R.id.npterms_item_title);
			Button btnView = (Button) v.findViewById(R.id.npterms_item_view);
			textTitle.setText(term.title);
			// The tag is the same object held in terms, so toggling the checkbox changes what
			// onAgreeBtnClick later checks and sends.
			imageCheckBox.setTag(term);
			imageCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView checkBox = (ImageView)v;
					NXToyTerm viewTerm = (NXToyTerm)checkBox.getTag();

					// Only 0 counts as not agreed; any other value is switched to 0 on click.
					if(viewTerm.isAgree == 0){

						checkBox.setImageResource(R.drawable.check_t);
						viewTerm.isAgree = 1;
					}else{
						checkBox.setImageResource(R.drawable.check_n);
						viewTerm.isAgree = 0;
					}
				}
			});

			btnView.setTag(term);
			btnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NXToyTerm viewTerm = (NXToyTerm)v.getTag();
					
					// Global accounts open a web page, e.g. termID 7 gives the page server URL
					// followed by "/term/text/7"; other accounts pass the title and contents
					// directly to NXToyTermViewActivity.
					if(npAccount.isGlobal()){
						String webURL = NXToyRequestType.getPageServerURL()+"/term/text/"+viewTerm.termID;
						
						Intent i = new Intent(NXToyTermsActivity.this, NXToyWebActivity.class);
						i.putExtra("title", viewTerm.title);
						i.putExtra("url", webURL);
						startActivity(i);
					}else{
						Intent i = new Intent(NXToyTermsActivity.this, NXToyTermViewActivity.class);
						i.putExtra("termTitle", viewTerm.title);
						i.putExtra("termContent", viewTerm.contents);
						startActivity(i);
					}
				}
			});

			termsLayout.addView(v);
			// The box becomes visible only once at least one row is added.
			findViewById(R.id.nplogin_box).setVisibility(View.VISIBLE);
			textViewSetting_TermViewBtn(btnView);
		}
	}

	public void onCloseBtnClick(View v) {
		// Behaves the same as onDisagreeBtnClick.
		if (checkCancelConfirm) {
			showCancelConfirmAlert();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	public void onDisagreeBtnClick(View v) {
		if (checkCancelConfirm) {
			showCancelConfirmAlert();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void showCancelConfirmAlert() {
		String titleText = localeManager.getString(R.string.confirm);
		String confirmButton = localeManager.getString(R.string.npres_cancel);
		String checkextText = localeManager.getString(R.string.npres_term_cancel_confirm_msg);

		// The positive button, labelled with R.string.confirm, cancels and finishes; the negative
		// button has no listener and only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(checkextText)
		.setCancelable(true)
		.setPositiveButton(titleText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				setResult(RESULT_CANCELED);
				finish();
			}
		})
		.setNegativeButton(confirmButton, null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void onAgreeBtnClick(View v) {
		NXLog.debug(terms.toString());
		// Every term must have isAgree == 1, including those auto-marked by makeTermsList; the
		// first failure shows a toast and stops.
		for(NXToyTerm term : terms) {
			if (term.isAgree != 1) {
				Toast.makeText(this, localeManager.getString(R.string.need_terms_agree), Toast.LENGTH_LONG).show();
				return;
			} 
		}

		// The save path skips the server: titles and contents are blanked on the shared term
		// objects before Gson serializes them under the "terms" extra.
		if (getIntent() != null && getIntent().getBooleanExtra("useSave", false) == true) {
			Intent result = new Intent();
			NXToyTermResult termResult = new NXToyTermResult();
			termResult.result.terms = terms;
			for (NXToyTerm term : terms) {
				term.contents = "";
				term.title = "";
			}
			
			if(localeManager.getCountry()==COUNTRY.Korea && isTermTypeToast) {
				// An empty date makes showToastOfPushAgreement show today's date.
				showToastOfPushAgreement("");
			}

			result.putExtra("terms", new Gson().toJson(termResult.result));
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		
		// Server path: the dialog stays up until the listener's UI-thread callback dismisses it.
		progressDialog.show();

		NPListener listener = new NPListener() {
			@Override
			public void onResult(final NXToyResult r) {				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}

						// On failure the activity stays open, so the user can press agree again.
						if (r.errorCode != 0) {
							Toast.makeText(NXToyTermsActivity.this, r.toString(), Toast.LENGTH_LONG).show();
							return;
						} else {
							NXToyAgreeTermResult agreeTermResult = (NXToyAgreeTermResult) r;
							if(localeManager.getCountry()==COUNTRY.Korea && isTermTypeToast) {
								// agreeAt is passed through NXDateUtil.changeHour with UTC_KOREA
								// in DATE_FORMAT_TYPE_A and then reformatted to DATE_FORMAT_TYPE_B
								// for display.
								String agreeDate = NXDateUtil.formattedDate(NXDateUtil.changeHour(agreeTermResult.result.agreeAt,  DATE_FORMAT_TYPE_A, UTC_KOREA), DATE_FORMAT_TYPE_A, DATE_FORMAT_TYPE_B);
								showToastOfPushAgreement(agreeDate);
							}
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		};		
		// Sends the full terms list, not only the rows that were shown.
		npAccount.agree(this, terms, listener);
	}

	public void showToastOfPushAgreement(String toastStartDate) {
		// 날짜가 비어 있으면 오늘 날짜를 보여준다.
		if(toastStartDate.equals("")) {
			toastStartDate = NXDateUtil.getTodayDateString(DATE_FORMAT_TYPE_B);
		}

		// Produces "[service title] date", a newline, then the localized push-on message.
		String msg = String.format("[%s] %s \n%s", NPCommonPrefCtl.getInstance().getServiceTitle(),  toastStartDate,  localeManager.getString(R.string.npres_push_receive_on));
		NXToast toast = NXToast.makeText(this, msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
		toast.show();
	}

	public void textViewSetting(){
		((TextView)findViewById(R.id.npterms_title)).setText(localeManager.getString(R.string.npterms_terms_header));
		((Button)findViewById(R.id.npterms_agree)).setText(localeManager.getString(R.string.npterms_agree_btn));
		((Button)findViewById(R.id.npterms_disagree)).setText(localeManager.getString(R.string.npterms_disagree_btn));
	}

	/**
	 * Called once per row from showTermList, so each row's view button text comes from the current
	 * locale.
	 */
	public void textViewSetting_TermViewBtn(Button v){
		v.setText(localeManager.getString(R.string.npterms_term_view_btn));
	}
}
