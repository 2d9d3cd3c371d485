/*
 * Shows a purchase confirmation screen for an item whose name, price and policy terms arrive as
 * Intent extras, and reports the user's choice back to the caller through the activity result.
 * onCreate parses the terms JSON into policyTerms. The two term click handlers later read that
 * list to open term pages through npAccount. Confirming in a dialog finishes with RESULT_OK and no
 * data. The close button and the back key both go through close(), which finishes with
 * RESULT_CANCELED and a JSON cancellation result.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.callalin.marchinglegions.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.util.NXJsonUtil;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.model.NXToyTerm;

public class NXToySettlementFundItemConfirmActivity extends NPActivity {
    private String itemName;
    private String itemPrice;
    /**
     * Parsed from the "policyTerms" extra and may be null; only its first two entries are
     * displayed or linked.
     */
    private List<NXToyTerm> policyTerms;
    private TextView tvItemName;
    private TextView tvItemPrice;
    private View backBtn;
    private TextView tvFirstTerm;
    private TextView tvSecondTerm;
    private NPAccount npAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settlement_fund_item_confirm);
        this.npAccount = NPAccount.getInstance(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("購入確認");

        backBtn = findViewById(R.id.backBtn);
        // With the back button hidden, the screen is left through the close button, the back key
        // or the confirm dialog.
        backBtn.setVisibility(View.GONE);

        tvItemName = (TextView) findViewById(R.id.tvItemName);
        tvItemPrice = (TextView) findViewById(R.id.tvItemPrice);

        tvFirstTerm = (TextView) findViewById(R.id.tvFirstTerm);
        tvSecondTerm = (TextView) findViewById(R.id.tvSecondTerm);

        // A missing extra leaves these null, and String.format then shows the text "null" inside
        // the brackets.
        this.itemName = getIntent().getStringExtra("itemName");
        this.itemPrice = getIntent().getStringExtra("itemPrice");
        String json = getIntent().getStringExtra("policyTerms");

        tvItemName.setText(String.format("商品: [%s]", itemName));
        tvItemPrice.setText(String.format("価格: [%s]", itemPrice));

        // The anonymous TypeToken subclass captures the generic type ArrayList<NXToyTerm>, so the
        // JSON array is read into typed terms rather than untyped objects.
        Type type = new TypeToken<ArrayList<NXToyTerm>>(){}.getType();
        policyTerms = (List<NXToyTerm>) NXJsonUtil.fromObject(json, type);

        if (policyTerms != null) {
            // Index 0 fills tvFirstTerm and index 1 fills tvSecondTerm; further entries are
            // skipped, and a null entry leaves its view unchanged.
            for (int i = 0; i < policyTerms.size(); i++) {
                if (i == 0) {
                    NXToyTerm term = policyTerms.get(0);
                    if (term != null) {
                        SpannableString content = new SpannableString(term.title);
                        // The underline spans the whole title, from 0 to its length.
                        content.setSpan(new UnderlineSpan(),0,content.length(),0);
                        tvFirstTerm.setText(content);
                    }
                }
                else if (i == 1) {
                    NXToyTerm term = policyTerms.get(1);
                    if (term != null) {
                        SpannableString content = new SpannableString(term.title);
                        content.setSpan(new UnderlineSpan(),0,content.length(),0);
                        tvSecondTerm.setText(content);
                    }
                }
            }
        }
    }

    public void onFirstTermBtnClick(View v) {
        // The size and null checks match those in onCreate, so clicking a term view that has no
        // matching term does nothing.
        if (policyTerms != null && policyTerms.size() > 0 && policyTerms.get(0) != null) {
            // The URL is the page server URL plus "/term/" plus the termID; for termID 7 it ends
            // in "/term/7".
            String termUrl = NXToyRequestType.getPageServerURL() + "/term" + "/" + policyTerms.get(0).termID;
            npAccount.showWebNotitle(this, termUrl);
        }
    }

    public void onSecondTermBtnClick(View v) {
        if (policyTerms != null && policyTerms.size() > 1 && policyTerms.get(1) != null) {
            String termUrl = NXToyRequestType.getPageServerURL() + "/term" + "/" + policyTerms.get(1).termID;
            npAccount.showWebNotitle(this, termUrl);
        }
    }

    public void onConfirmBtnClick(View v) {
        String promotionStr = String.format("この内容で間違いありませんか？\n\n商品: [%s]\n価格: [%s]\n\n", itemName, itemPrice);

        AlertDialog.Builder builder = new AlertDialog.Builder(NXToySettlementFundItemConfirmActivity.this);
        builder.setMessage(promotionStr)
                .setCancelable(true)
                .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sets a result; the negative button has a null
                        // listener, so it just dismisses the dialog and the screen stays open.
                        NXToySettlementFundItemConfirmActivity.this.setResult(RESULT_OK);
                        NXToySettlementFundItemConfirmActivity.this.finish();
                    }
                })
                .setNegativeButton("いいえ", null);
        builder.create().show();
    }

    public void onCloseBtnClick(View v) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // The caller gets errorCode 10102, the "user cancel" texts and the GetPolicy request code,
        // serialized to JSON under the "settlement_result" extra.
        final NXToyResult itemResult = new NXToyResult();
        itemResult.errorCode = 10102;
        itemResult.errorText = "user cancel";
        itemResult.errorDetail = "user cancel";
        itemResult.requestTag = NXToyRequestType.GetPolicy.getCode();

        Intent data = new Intent();
        String json = NXJsonUtil.toJsonString(itemResult);
        data.putExtra("settlement_result", json);

        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes whatever result any activity started from here returns, including null data,
        // straight on to this screen's caller, then closes.
        setResult(resultCode, data);
        finish();
    }
}
