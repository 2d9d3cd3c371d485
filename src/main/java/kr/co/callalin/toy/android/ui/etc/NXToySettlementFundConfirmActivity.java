/*
 * Asks whether a guardian has agreed to buying the named item. Yes opens
 * NXToySettlementFundItemConfirmActivity with the same three extras; when it returns, its result
 * code and data are forwarded to this screen's caller. No returns RESULT_CANCELED with errorCode
 * 10103. Close or back returns RESULT_CANCELED with the 10102 user-cancel result, and both are
 * sent as JSON under SETTLEMENT_RESULT.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;

public class NXToySettlementFundConfirmActivity extends NPActivity {

    private View backBtn;
    private String itemName;
    private String itemPrice;
    private String policyTerms;
    private TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settlement_fund_confirm);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("保護者（親権者）同意確認");


        backBtn = findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        // Extras come under the age screen's keys and are only passed on, not checked; the item
        // name fills both placeholders below.
        itemName = getIntent().getStringExtra(NXToySettlementFundActivity.EXTRA_ITEM_NAME);
        itemPrice = getIntent().getStringExtra(NXToySettlementFundActivity.EXTRA_ITEM_PRICE);
        policyTerms = getIntent().getStringExtra(NXToySettlementFundActivity.EXTRA_POLICY_TERMS);

        tvDesc.setText(String.format("20歳未満の方が、[%s] を購入するためには、保護者（親権者）の同意が必要です。\n" +
                "[%s] 購入について保護者の同意を得ましたか？", itemName, itemName));

    }

    public void onYesBtnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(NXToySettlementFundConfirmActivity.this, NXToySettlementFundItemConfirmActivity.class);
        intent.putExtra(NXToySettlementFundActivity.EXTRA_ITEM_NAME, itemName);
        intent.putExtra(NXToySettlementFundActivity.EXTRA_ITEM_PRICE, itemPrice);
        intent.putExtra(NXToySettlementFundActivity.EXTRA_POLICY_TERMS, policyTerms);

        // Uses the same request code 38950 as the age screen; onActivityResult here does not check
        // it.
        startActivityForResult(intent, 38950);
    }

    public void onNoBtnClick(View v) {
        NXToyResult result = new NXToyResult();
        result.errorCode = 10103;
        result.errorText = "Not agree";
        result.errorDetail = result.errorText;

        Intent intent = new Intent();
        intent.putExtra(NXToySettlementFundActivity.SETTLEMENT_RESULT, NXJsonUtil.toJsonString(result));

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public void onCloseBtnClick(View v) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }


    private void close() {
        // Builds the same 10102 cancel result as NXToySettlementFundActivity.close, so the
        // returned data does not show which of the two screens was closed.
        NXToyResult result = new NXToyResult();
        result.errorCode = 10102;
        result.errorText = "user cancel";
        result.errorDetail = "user cancel";
        result.requestTag = NXToyRequestType.GetPolicy.getCode();

        Intent intent = new Intent();
        intent.putExtra(NXToySettlementFundActivity.SETTLEMENT_RESULT, NXJsonUtil.toJsonString(result));

        setResult(RESULT_CANCELED, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the item-confirm screen's outcome straight back whatever the request code.
        // NXToySettlementFundActivity in turn forwards it to its own caller.
        setResult(resultCode, data);
        finish();
    }
}
