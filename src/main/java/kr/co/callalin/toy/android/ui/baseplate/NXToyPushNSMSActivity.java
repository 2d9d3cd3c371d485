/*
 * Shows a settings screen with two toggles: one for advertising push consent and one for
 * phone-number collection. Each toggle is kept in step with server calls made through NPAccount.
 * onCreate shows a progress dialog and fills the labels. setPhoneNumberCollectionStatus then
 * decides whether the phone row applies: only for a global account in the Korea locale whose terms
 * policy list contains CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER and which grants
 * READ_PHONE_STATE. Each branch ends in dismissLoadingDialog, which reveals the phone row only
 * after its current status was fetched, and toggle listeners then update images, the
 * isCollectionPhoneNumber flag and the stored lock time.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.mdev.android.util.NXUIUtil;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyOffPushResult;
import kr.co.callalin.toy.api.result.NXToyOnPushResult;
import kr.co.callalin.toy.api.result.NXToyPolicyResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyValidatePolicyResult;
import kr.co.callalin.toy.api.result.model.NXToyPolicy;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Activity holding the toggle state; its listeners can run from server callbacks, so view changes
 * made there are posted with runOnUiThread.
 */
public class NXToyPushNSMSActivity extends NPActivity {

    /**
     * Values of the push agreement read from NPCommonPrefCtl and sent to setPushAgreement; the
     * push image starts checked only for CODE_AGREE_AGREE.
     */
    public static final int CODE_AGREE_AGREE = 1;
    public static final int CODE_AGREE_DISAGREE = 0;
    /**
     * Hour offsets passed to NXDateUtil.changeHour: UTC_KOREA shifts a push result time before it
     * is displayed in the Korea locale, and DATE_HOUR_OF_DAY sets how far ahead the phone-setting
     * lock time is stored.
     */
    public static final int UTC_KOREA = 9;
    public static final int DATE_HOUR_OF_DAY = 24;

    /**
     * Current phone-collection state; false by default until getCollectionPhoneNumber reads it
     * from the server, then flipped after each successful change.
     */
    boolean isCollectionPhoneNumber;
    String phoneNumber;

    /**
     * TYPE_A timestamps order their fields from most to least significant, so parsing them as long
     * keeps time order, which the lock check in setPhoneOnClickListener relies on.
     */
    public static final String DATE_FORMAT_TYPE_A = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_TYPE_B = "yyyy-MM-dd";

    /**
     * Values for the "method" entry of the validatePolicy parameters: get reads the
     * phone-collection state, put turns collection on and delete turns it off.
     */
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_GET = "get";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_PUT = "put";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_DELETE = "delete";

    public static final int RES_IMAGE_CHECK_ON = R.drawable.check_t;
    public static final int RES_IMAGE_CHECK_OFF = R.drawable.check_n;

    /**
     * Result codes of a get on validatePolicy: NONE_TARGET_USER sets collection on and
     * KOREA_COLLECTION_PHONE_NUMBER sets it off; the latter is also the policy code searched in
     * the terms list and passed to every validatePolicy call.
     */
    public static final int CODE_POLICY_NONE_TARGET_USER = 2501;
    public static final int CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER = 2505;

    NXProgressDialog progressDialog;
    NXToyLocaleManager localeManager;
    NPCommonPrefCtl commonPrefCtl;

    NPAccount npAccount;
    ImageView setPush;
    ImageView setPhone;
    LinearLayout pushLayout;
    LinearLayout phoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_sms_setting);
        // The dialog stays up until one of the branches started by setPhoneNumberCollectionStatus
        // calls dismissLoadingDialog.
        progressDialog = new NXProgressDialog(this);
        progressDialog.show();
        initialize();
        setPhoneNumberCollectionStatus();
    }

    /**
     * Reads optional title and label texts from the launching intent, falls back to an empty title
     * or localized default labels, binds the views and wires both toggles.
     */
    private void initialize() {
        String title = this.getIntent().getStringExtra("title");
        String push_label = this.getIntent().getStringExtra("pushLabel");
        String phone_label = this.getIntent().getStringExtra("smsLabel");
        commonPrefCtl = NPCommonPrefCtl.getInstance();
        npAccount = NPAccount.getInstance(this);
        localeManager = NXToyLocaleManager.getInstance();

        pushLayout = (LinearLayout) findViewById(R.id.pushset_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneset_layout);
        setPush = (ImageView) findViewById(R.id.push_set_on_off);
        setPhone = (ImageView) findViewById(R.id.phone_set_on_off);
        TextView pushLabel = (TextView) findViewById(R.id.push_set_text);
        TextView phoneLabel = (TextView) findViewById(R.id.phone_set_text);
        TextView titleText = (TextView) findViewById(R.id.title);
        RelativeLayout backBtnLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backBtnLayout.setVisibility(View.GONE);

        if (NXStringUtil.isNull(title)) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }

        if (NXStringUtil.isNull(push_label)) {
            pushLabel.setText(localeManager.getString(R.string.npres_push_receive_on_off_setting));
        } else {
            pushLabel.setText(push_label);
        }

        if (NXStringUtil.isNull(phone_label)) {
            phoneLabel.setText(localeManager.getString(R.string.npres_phone_collect_on_off_setting));
        } else {
            phoneLabel.setText(phone_label);
        }

        // Only the checked state is applied here; otherwise the push image stays as the layout
        // declares it.
        if(this.commonPrefCtl.getPushAgree() == CODE_AGREE_AGREE)
            setPush.setImageResource(R.drawable.check_t);

        setPushOnClickListener();
        setPhoneOnClickListener();
    }

    /**
     * Built by getCollectionPhoneNumber and reused by setCollectionPhoneNumber, which only
     * replaces the method entry; dismissLoadingDialog(true), the only call that reveals the phone
     * row, runs after that get succeeds, so the map exists once the row can be tapped.
     */
    private Map< String, Object > validatePolicyParams;

    private void setPhoneNumberCollectionStatus() {

        // The phone row applies only to a global account whose locale country is Korea; any other
        // account goes straight to revealing the push row alone.
        if (npAccount.isGlobal() && localeManager.getCountry() == NXLocale.COUNTRY.Korea) {

            npAccount.getPolicy("terms", new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    boolean isSMSMarketing = false;
                    NXToyPolicyResult policyResult = (NXToyPolicyResult)result;
                    List<NXToyPolicy> data = policyResult.result.policy;
                    // A null or empty policy list counts as having no phone-collection policy, so
                    // only the push row is shown.
                    if(data != null && data.size() != 0){
                        for(NXToyPolicy value : data){
                            if(value.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER){
                                isSMSMarketing = true;
                                break;
                            }
                        }
                    }

                    if (isSMSMarketing) {

                        final String[] PERMISSIONS = { "android.permission.READ_PHONE_STATE" };

                        final NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();

                        String message = String.format(localeManager.getString(R.string.npres_runtime_permission_message_before),
                                localeManager.getString(R.string.npres_runtime_permission_group_phone));

                        // Asks for READ_PHONE_STATE with a localized explanation; the phone number
                        // is read only after it is granted.
                        permissionManager.requestPermissions(NXToyPushNSMSActivity.this, PERMISSIONS, 100001, message, new NXRuntimePermissionListener() {
                            @Override
                            public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                                // Only the first grant result is checked, matching the single
                                // permission requested.
                                if (grantResults.length > 0
                                         && grantResults[0] == PackageManager.PERMISSION_GRANTED)  // Permission Granted
                                {
                                    phoneNumber = NXTelephonyUtil.getPhoneNumber(NXToyPushNSMSActivity.this);
                                    // A null or empty number leaves the phone row hidden, since
                                    // there is nothing to send to the server.
                                    if (phoneNumber != null && !phoneNumber.equals("") ) {
                                        getCollectionPhoneNumber();
                                    } else {
                                        dismissLoadingDialog(false);
                                    }
                                } else {
                                    // Permission denied
                                    String alertMessage = localeManager.getString(R.string.npres_runtime_permission_message_after);
                                    // On denial the loading dialog stays up until the user
                                    // confirms this alert.
                                    permissionManager.showPermissionAlert(NXToyPushNSMSActivity.this, alertMessage, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissLoadingDialog(false);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        dismissLoadingDialog(false);
                    }
                }
            });

        } else {
            dismissLoadingDialog(false);
        }
    }

    private void setPushOnClickListener() {
        setPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until adPushAgreementListener re-enables it, so repeated taps cannot
                // send overlapping requests.
                v.setEnabled(false);
                // The stored agreement decides the value to send as its opposite: 0 sends
                // CODE_AGREE_AGREE (1), and any other value sends 0.
                int agreeStatus = commonPrefCtl.getPushAgree();

                NXLog.debug("agree status(push) : " + agreeStatus);

                if (agreeStatus == CODE_AGREE_DISAGREE) {
                    npAccount.setPushAgreement(CODE_AGREE_AGREE, adPushAgreementListener);
                } else {
                    npAccount.setPushAgreement(CODE_AGREE_DISAGREE, adPushAgreementListener);
                }
            }
        });
    }

    private void setPhoneOnClickListener() {
        setPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times are yyyyMMddHHmmss strings compared as numbers; a stored lock time
                // ahead of now means a change was made recently, so the tap only reports the
                // current state.
                String time = NXDateUtil.getCurrentTimeFormat(DATE_FORMAT_TYPE_A);
                if (Long.valueOf(commonPrefCtl.getPhoneNumberSaveTime()) > Long.valueOf(time)) {
                    if (isCollectionPhoneNumber) {
                        showAlertDialog(localeManager.getString(R.string.npres_phone_collect_on_working), null);
                    } else {
                        showAlertDialog(localeManager.getString(R.string.npres_phone_collect_off_working), null);
                    }
                } else {
                    // The request is the opposite of the current state, delete when collecting and
                    // put when not; the flag itself changes only in
                    // setCollectionPhoneNumberListener after success.
                    if (isCollectionPhoneNumber) {
                        setCollectionPhoneNumber(CODE_VALIDATE_POLICY_DATA_METHOD_DELETE);
                    } else {
                        setCollectionPhoneNumber(CODE_VALIDATE_POLICY_DATA_METHOD_PUT);
                    }
                }
            }
        });
    }

    /**
     * AD 리시브 설정 Listener
     */
    NPListener adPushAgreementListener = new NPListener() {
        @Override
        public void onResult(NXToyResult result) {
            NXLog.debug("agree push result : " + result.toString());

            int errorCode = result.errorCode;

            if (errorCode == 0) {
                String agreeText = "";
                String date = "";
                // requestTag tells which call answered, since this one listener serves both on and
                // off requests; a tag matching neither leaves the image unchanged and the texts
                // empty.
                if(result.requestTag == NXToyRequestType.OnPush.getCode()){
                    agreeText = localeManager.getString(R.string.npres_push_receive_on);
                    date = ((NXToyOnPushResult)result).result.createdAt;
                    changeImageView(setPush.getId(), true);
                }else if(result.requestTag == NXToyRequestType.OffPush.getCode()){
                    agreeText = localeManager.getString(R.string.npres_push_receive_off);
                    date = ((NXToyOffPushResult)result).result.createdAt;
                    changeImageView(setPush.getId(), false);
                }
                String alertText = getAdPushAgreementResultText(errorCode, agreeText, date);
                // The result reaches pushSettingListener only after the user confirms the alert.
                showAlertDialog(alertText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (npAccount.pushSettingListener != null) {
                            npAccount.pushSettingListener.onResult(result);
                        }
                    }
                });

            } else {
                // On failure the server's errorText is shown and the image keeps its old state.
                NXToyPushNSMSActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), result.errorText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Runs on success and failure alike, so the toggle becomes usable again.
            NXToyPushNSMSActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    setPush.setEnabled(true);
                }
            });
        }
    };

    /**
     * Finishes the screen without changing any setting.
     */
    public void onCloseBtnClick(View v) {
        finish();
    }

    /**
     * Builds the confirmation text. For Korea the result time is shifted by UTC_KOREA hours and
     * reformatted to yyyy-MM-dd, giving "[title] date" with the agree text on the next line. Other
     * countries get the title and text only, and any nonzero error code gives the generic error
     * string.
     */
    final String getAdPushAgreementResultText(int errorCode, String agreeText, String date) {
        String alertMessage;

        if (errorCode == 0) {
            String currentDate = date;
            String gameName = commonPrefCtl.getServiceTitle();

            if (localeManager.getCountry() == NXLocale.COUNTRY.Korea) {
                currentDate = NXDateUtil.changeHour(currentDate, DATE_FORMAT_TYPE_A, UTC_KOREA);
                currentDate = NXDateUtil.formattedDate(currentDate, DATE_FORMAT_TYPE_A, DATE_FORMAT_TYPE_B);
                alertMessage = String.format("[%s] %s\n%s", gameName, currentDate, agreeText);
            } else {
                alertMessage = String.format("[%s]\n%s", gameName, agreeText);
            }
        } else {
            alertMessage = localeManager.getString(R.string.npres_push_sms_error);
        }

        return alertMessage;
    }

    /**
     * Queries the current phone-collection state with method get; on success it sets the flag from
     * the result code and reveals the phone row, and on failure it shows a toast and reveals only
     * the push row.
     */
    final void getCollectionPhoneNumber() {
        validatePolicyParams = new HashMap<String, Object>();
        validatePolicyParams.put("phone", NXTelephonyUtil.getPhoneNumber(this));
        validatePolicyParams.put("method", CODE_VALIDATE_POLICY_DATA_METHOD_GET);

        npAccount.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, validatePolicyParams, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                NXLog.debug("get collection phone number Policy result : " + result.toString());
                NXToyValidatePolicyResult validatePolicyResult = (NXToyValidatePolicyResult) result;
                int errorCode = validatePolicyResult.errorCode;

                if (errorCode == 0) {
                    int code = validatePolicyResult.result.code;

                    // Codes other than the two handled leave isCollectionPhoneNumber as it was,
                    // which is false on first load.
                    switch (code) {
                        case CODE_POLICY_NONE_TARGET_USER:
                            isCollectionPhoneNumber = true;
                            break;

                        case CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER:
                            isCollectionPhoneNumber = false;
                            break;
                    }

                    changeImageView(setPhone.getId(), isCollectionPhoneNumber);
                    dismissLoadingDialog(true);

                } else {
                    NXToyPushNSMSActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), localeManager.getString(R.string.npres_push_sms_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                    dismissLoadingDialog(false);
                }
            }
        });
    }

    /**
     * Sends put or delete with the map from getCollectionPhoneNumber; the map keeps the last
     * method written, so each call sets it again.
     */
    final void setCollectionPhoneNumber(String method) {
        validatePolicyParams.put("method", method);
        npAccount.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, validatePolicyParams, setCollectionPhoneNumberListener);
    }

    private NPListener setCollectionPhoneNumberListener = new NPListener() {

        @Override
        public void onResult(NXToyResult result) {
            NXLog.debug("validate policy result : " + result.toString());

            int errorCheck = result.errorCode;

            if (errorCheck == 0) {
                String currentTime = NXDateUtil.getCurrentTimeFormat(DATE_FORMAT_TYPE_A);
                // The lock time is now shifted by DATE_HOUR_OF_DAY hours in yyyyMMddHHmmss form,
                // parsed as a long; the phone click handler refuses changes until the current time
                // passes it.
                long saveTime = Long.valueOf(NXDateUtil.changeHour(currentTime, DATE_FORMAT_TYPE_A, DATE_HOUR_OF_DAY));
                String alertText = "";

                // The flag is flipped rather than read from the response, because the request sent
                // was the opposite of the state before the tap.
                if (isCollectionPhoneNumber) {
                    //폰 등록 해제
                    isCollectionPhoneNumber = false;
                    alertText = localeManager.getString(R.string.npres_phone_collect_off_success);
                } else {
                    //폰 등록 상태
                    isCollectionPhoneNumber = true;
                    alertText = localeManager.getString(R.string.npres_phone_collect_on_success);
                }

                changeImageView(setPhone.getId(), isCollectionPhoneNumber);

                // Stored only on success, so a failed change sets no lock and can be retried at
                // once.
                commonPrefCtl.setPhoneNumberSaveTime(saveTime);
                final String finalAlertText = alertText;
                showAlertDialog(finalAlertText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (npAccount.pushSettingListener != null) {
                            npAccount.pushSettingListener.onResult(result);
                        }
                    }
                });
            } else {
                // On failure the flag, image and lock time stay unchanged.
                NXToyPushNSMSActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), result.errorText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Shows a cancelable dialog with the message and a localized confirm button; listener may be
     * null, in which case the button only closes the dialog.
     */
    final void showAlertDialog(final String messageStr, final DialogInterface.OnClickListener listener) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(NXToyPushNSMSActivity.this);
                builder.setView(NXUIUtil.makeTextView(NXToyPushNSMSActivity.this, messageStr, 0)).
                setCancelable(true).
                setPositiveButton(localeManager.getString(R.string.confirm), listener);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Closes the loading dialog and reveals the push row; the phone row is revealed only when
     * isSms is true, which getCollectionPhoneNumber passes on success.
     */
    final void dismissLoadingDialog(final boolean isSms) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                pushLayout.setVisibility(View.VISIBLE);
                if (isSms) {
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the toggle by comparing the given id with each ImageView's id; an id matching neither
     * changes nothing.
     */
    final void changeImageView(final int setViewID, final boolean isOn) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (setViewID == setPush.getId()) {
                    if(isOn){
                        setPush.setImageResource(RES_IMAGE_CHECK_ON);
                    }else{
                        setPush.setImageResource(RES_IMAGE_CHECK_OFF);
                    }
                } else if (setViewID == setPhone.getId()) {
                    if(isOn){
                        setPhone.setImageResource(RES_IMAGE_CHECK_ON);
                    }else{
                        setPhone.setImageResource(RES_IMAGE_CHECK_OFF);
                    }
                }
            }
        });
    }

    /**
     * Hands every runtime-permission result for this activity to NPAccount together with the
     * activity itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
