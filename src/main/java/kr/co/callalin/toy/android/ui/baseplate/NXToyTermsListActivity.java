/*
 * Shows the terms passed as JSON in the "termsList" intent extra, one button per term title, and
 * opens the chosen term in a web view. onCreate parses the JSON into termList and a matching list
 * of titles. setLayout inflates the portrait or landscape layout and wires up a fresh
 * NXToyPlateAdapter. It runs again on each configuration change, because replacing the content
 * view discards the earlier buttons. A tap's index maps straight back into termList.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyTermsListResult;
import kr.co.callalin.toy.api.result.model.NXToyTerm;

public class NXToyTermsListActivity extends NPActivity implements NXToyPlateAdapter.ItemClickListener {

    private ArrayList<String> itemList;
    private List<NXToyTerm> termList;
    private String title;
    private NPAccount npAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        npAccount = NPAccount.getInstance(this);
        title = getIntent().getStringExtra("title");

        String termsList = getIntent().getStringExtra("termsList");

        // When the extra is an empty string, nothing is parsed and no content view is set.
        if (!termsList.equals("")) {
            termList = new Gson().fromJson(termsList, NXToyTermsListResult.ResultSet.class).terms;

            itemList = new ArrayList<>();
            // Titles are added in termList order, so the adapter's tag index selects the matching
            // term.
            for (NXToyTerm term : termList) {
                itemList.add(term.title);
            }

            setLayout(getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setLayout(newConfig.orientation);
    }

    private void setLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 세로
            setContentView(R.layout.plate_portrait);
        } else {// 가로
            setContentView(R.layout.plate_landscape);
        }

        ((TextView)findViewById(R.id.title)).setText(title);

        // 뒤로가기 버튼
        ((RelativeLayout)findViewById(R.id.backBtn)).setVisibility(View.GONE);

        // Created only after setContentView, because the adapter looks up its views by ID in the
        // new layout.
        NXToyPlateAdapter adapter = new NXToyPlateAdapter(this, itemList);
        adapter.setOnItemClickListener(this);
        adapter.setBackground(Color.BLACK);
        adapter.showItem(orientation);

    }

    public void onCloseBtnClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(int tag) {
        NXToyTerm term = termList.get(tag);
        // Opens the page server URL plus "/term/text/" plus the term ID, with the term title used
        // as the web page title.
        npAccount.showWeb(this, term.title, NXToyRequestType.getPageServerURL() + "/term/text/" + term.termID);
    }

}
