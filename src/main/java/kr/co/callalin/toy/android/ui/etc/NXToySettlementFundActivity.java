/*
 * Asks a buyer for birth year and month, confirms them, and checks them against a server policy
 * before a purchase continues. The picker dialog fills etBirthDay, and confirming shows a yes/no
 * dialog whose yes calls validatePolicy. validatePolicy sends the picker's year and month to
 * npAccount.validatePolicy. The returned code picks one of two follow-up screens, and whatever
 * they return is passed straight back to this screen's caller. Closing or back returns
 * RESULT_CANCELED with a user-cancel NXToyResult as JSON under SETTLEMENT_RESULT.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.marchinglegions.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.view.NXCommmonButton;
import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.mdev.util.NXStringUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyValidatePolicyResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 미성년자 구매결제시 생년월일 입력 View
 */
public class NXToySettlementFundActivity extends NPActivity {

    /**
     * Intent extra key under which results from this flow carry a JSON-serialized NXToyResult.
     */
    public static final String SETTLEMENT_RESULT = "settlement_result";
    /**
     * Extra keys read from the starting intent and copied unchanged into each follow-up screen's
     * intent.
     */
    public static final String EXTRA_ITEM_NAME = "itemName";
    public static final String EXTRA_ITEM_PRICE = "itemPrice";
    public static final String EXTRA_POLICY_TERMS = "policyTerms";
    private NXCommmonButton btnConfirm;
    EditText etBirthDay;
    private TextView title;
    private TextView tvDesc;
    /**
     * The dialog's own picker; its year and month, not the text in etBirthDay, feed both the
     * confirmation message and the request.
     */
    DatePicker datePicker;
    private DatePickerDialog datePickerDialog;
    private NPAccount npAccount;
    NXProgressDialog progressDialog;

    String itemName;
    String itemPrice;
    String policyTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settlement_fund);

        npAccount = NPAccount.getInstance(this);
        itemName = getIntent().getStringExtra(EXTRA_ITEM_NAME);
        itemPrice = getIntent().getStringExtra(EXTRA_ITEM_PRICE);
        policyTerms = getIntent().getStringExtra(EXTRA_POLICY_TERMS);

        findViewById(R.id.backBtn).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        etBirthDay = (EditText) findViewById(R.id.etBirthDay);
        btnConfirm = (NXCommmonButton) findViewById(R.id.btnConfirm);
        progressDialog = new NXProgressDialog(this);


        title.setText("年齢確認");
        tvDesc.setText(String.format("未成年者が[%s]を購入するには保護者（親権者）の同意が必要です。\n" +
                "年齢認証のため、あなたの生年月をご入力ください。", itemName));

        initDatePickerData();
    }

    private void initDatePickerData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        // Opens 21 years before the current year, in the current month, on day 1. There is no
        // date-set listener, so the button handlers read the values from datePicker.
        datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, year - 21, month, 1);
        datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // The positive slot's handler is empty, so it only dismisses; the negative slot holds the
        // handler that writes the choice into etBirthDay.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // getMonth is zero-based, so index 0 shows as 1月.
                String date = String.format("%s年 %s月", datePicker.getYear(), datePicker.getMonth() + 1);
                etBirthDay.setText(date);
            }
        });
        // Hides the platform's day spinner, found by its system resource id, so only year and
        // month can be chosen.
        datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);


    }

    public void onBirthDayEditBtnClick(View v) {
        datePickerDialog.show();
    }

    public void onConfirmBtnClick(View v) {
        // Does nothing until a date has been written into the field. The dialog's no button has no
        // listener and only dismisses.
        if (NXStringUtil.isNotNull(etBirthDay.getText().toString())) {
            String msg = String.format("あなたは、%s年%s月生まれで間違いありませんか？", datePicker.getYear(), datePicker.getMonth() + 1);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            validatePolicy();
                        }
                    })
                    .setNegativeButton("いいえ", null);
            builder.create().show();
        }

    }


    public void validatePolicy() {

        Map<String, Object> params = new HashMap<String, Object>();
        // Zero-pads the month to two digits: year 2005 with month index 2 gives "200503".
        params.put("yyyyMM", String.format("%s%02d", datePicker.getYear(), datePicker.getMonth() + 1));

        progressDialog.show();
        npAccount.validatePolicy(2502, params,
                new NPListener() {

                    @Override
                    public void onResult(NXToyResult result) {

                        // The progress dialog shown before the call is dismissed on every result,
                        // success or failure.
                        progressDialog.dismiss();
                        if (result.errorCode == 0) {

                            // A successful reply is cast to NXToyValidatePolicyResult, and its
                            // result.code picks the next screen.
                            int retCode = ((NXToyValidatePolicyResult) result).result.code;


                            // Both follow-up screens get the same three extras and request code.
                            // Any code other than 2503 or 2504 leaves this screen open with
                            // nothing further shown.
                            if (retCode == 2503) {
                                Intent intent = new Intent();
                                intent.setClass(NXToySettlementFundActivity.this, NXToySettlementFundConfirmActivity.class);
                                intent.putExtra(EXTRA_ITEM_NAME, itemName);
                                intent.putExtra(EXTRA_ITEM_PRICE, itemPrice);
                                intent.putExtra(EXTRA_POLICY_TERMS, policyTerms);

                                startActivityForResult(intent, 38950);
                            } else if (retCode == 2504) {
                                Intent intent = new Intent();
                                intent.setClass(NXToySettlementFundActivity.this, NXToySettlementFundItemConfirmActivity.class);
                                intent.putExtra(EXTRA_ITEM_NAME, itemName);
                                intent.putExtra(EXTRA_ITEM_PRICE, itemPrice);
                                intent.putExtra(EXTRA_POLICY_TERMS, policyTerms);

                                startActivityForResult(intent, 38950);

                            }
                        } else {
                            // Errors show errorText as a toast, and the screen stays so the user
                            // can pick again.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(NXToySettlementFundActivity.this, result.errorText, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    public void onCloseBtnClick(View v) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }


    /**
     * Reports a cancel to the caller: errorCode 10102 with the GetPolicy request tag, serialized
     * to JSON under SETTLEMENT_RESULT.
     */
    private void close() {
        NXToyResult result = new NXToyResult();
        result.errorCode = 10102;
        result.errorText = "user cancel";
        result.errorDetail = "user cancel";
        result.requestTag = NXToyRequestType.GetPolicy.getCode();

        Intent intent = new Intent();
        intent.putExtra(SETTLEMENT_RESULT, NXJsonUtil.toJsonString(result));

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request code and forwards the child's result code and data as this
        // activity's own, then finishes, so the caller sees the deepest screen's outcome.
        setResult(resultCode, data);
        finish();
    }
}
