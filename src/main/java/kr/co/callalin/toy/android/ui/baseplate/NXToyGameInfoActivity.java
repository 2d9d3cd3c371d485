/*
 * Shows a read-only popup with a game's age rating, built from a JSON string passed in the
 * launching intent under "gameInfo". onCreate parses that string with Gson into a field. It then
 * fills the title, hides the back button and picks one of five rating cases. Each case calls
 * setGrbRating to color the info table and set its texts, and onCreate then adds one icon per
 * content-descriptor entry. setGrbRating reads the same parsed field, so it can only run after
 * onCreate has assigned it.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.api.result.NXToyGameInfoResult;

public class NXToyGameInfoActivity extends NPActivity {
    private NXToyLocaleManager localeManager;
    /**
     * Parsed from the intent extra in onCreate, and setGrbRating reads title, company and
     * companyNo from it. It stays null when the extra is empty and onCreate returns early.
     */
    private NXToyGameInfoResult.ResultSet gameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_info);
        localeManager = NXToyLocaleManager.getInstance();

        Intent intent = getIntent();
        String gameInfoJSON = intent.getStringExtra("gameInfo");
        // With an empty extra nothing below runs, so the inflated layout is left unfilled and
        // gameInfo stays unset.
        if (gameInfoJSON.equals("")) return;

        gameInfo = new Gson().fromJson(gameInfoJSON, NXToyGameInfoResult.ResultSet.class);

        // Title
        String gameInfoPopupTitle = gameInfo.title;
        TextView title = ((TextView) findViewById(R.id.title));
        title.setText(gameInfoPopupTitle);

        // hide back button
        RelativeLayout viewTemp = (RelativeLayout) findViewById(R.id.backBtn);
        viewTemp.setVisibility(View.GONE);

        // GrbInfo
        LinearLayout gameGrbInfo = (LinearLayout) findViewById(R.id.gameGrbInfo);
        ImageView imgAgeRating = (ImageView) findViewById(R.id.imgAgeRating);


        // Each known rating value picks a color scheme and an icon: 0, 12, 15, 18 and 99, where 99
        // uses the test label. Any other value matches no branch, so setGrbRating never runs: the
        // table keeps its layout colors, the title, company and number texts stay unfilled, and
        // the rating image stays unset.
        if (gameInfo.grbRating == 0) {
            setGrbRating("#005500", "#003c00", localeManager.getString(R.string.npres_grbrating_all), "#ffffff", "#80aa80");
            imgAgeRating.setImageResource(R.drawable.icon_all_72);
        } else if (gameInfo.grbRating == 12) {
            setGrbRating("#000077", "#000056", localeManager.getString(R.string.npres_grbrating_12), "#ffffff", "#8080bb");
            imgAgeRating.setImageResource(R.drawable.icon_12_72);
        } else if (gameInfo.grbRating == 15) {
            // The 15 case is the only one with black text, paired with the light background
            // #ffcc00. The other cases put white text on dark backgrounds.
            setGrbRating("#ffcc00", "#cca300", localeManager.getString(R.string.npres_grbrating_15), "#000000", "#7f6600");
            imgAgeRating.setImageResource(R.drawable.icon_15_72);
        } else if (gameInfo.grbRating == 18) {
            setGrbRating("#440000", "#360000", localeManager.getString(R.string.npres_grbrating_18), "#ffffff", "#a28080");
            imgAgeRating.setImageResource(R.drawable.icon_18_72);
        } else if (gameInfo.grbRating == 99) {
            setGrbRating("#005500", "#003c00", localeManager.getString(R.string.npres_grbrating_test), "#ffffff", "#80aa80");
            imgAgeRating.setImageResource(R.drawable.icon_test_72);
        }

        // GrbField image
        int grbFieldListSize = gameInfo.grbField.size();
        for (int i = 0; i < grbFieldListSize; ++i) {
            ImageView img = new ImageView(this);

            int dpPadding = 5;
            // Every icon gets a 5 dp right margin except the last. With three entries the margins
            // are 5, 5, 0, so no gap trails the row.
            if (i == grbFieldListSize - 1)
                dpPadding = 0;

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(NXGraphicUtil.dipToPix(this, 50), NXGraphicUtil.dipToPix(this, 58));
            param.setMargins(0, 0, NXGraphicUtil.dipToPix(this, dpPadding), 0);
            img.setLayoutParams(param);

            // Labels are compared with the current locale's strings from localeManager. A label in
            // another language, or an unknown one, matches nothing, and the view is still added
            // with no image as a blank 50x58 dp slot.
            if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_sexuality))) {
                img.setImageResource(R.drawable.icon_sexuality_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_violence))) {
                img.setImageResource(R.drawable.icon_violence_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_drug))) {
                img.setImageResource(R.drawable.icon_drug_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_horror))) {
                img.setImageResource(R.drawable.icon_horror_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_crime))) {
                img.setImageResource(R.drawable.icon_crime_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_language))) {
                img.setImageResource(R.drawable.icon_language_72);
            } else if (gameInfo.grbField.get(i).equals(localeManager.getString(R.string.npres_grbfield_gambling))) {
                img.setImageResource(R.drawable.icon_gambling_72);
            }

            gameGrbInfo.addView(img);
        }
    }

    /**
     * Applies one rating scheme: backgroundColor goes to the table, color to the rating, title,
     * company and company-number values it fills, and editColor to the four label texts. Every
     * color goes through Color.parseColor, which throws IllegalArgumentException for a string it
     * cannot parse. gameInfo must already be set before this is called.
     */
    public void setGrbRating(String backgroundColor, String lineColor, String ageRatingVal, String color, String editColor) {
        TextView ageRating = (TextView) findViewById(R.id.ageRating);
        LinearLayout custoemrservice_table = (LinearLayout) findViewById(R.id.customerservice_table);

        // All nine divider views get lineColor, and each id has to exist in R.layout.game_info.
        int[] grbLines = {R.id.grbLine1, R.id.grbLine2, R.id.grbLine3, R.id.grbLine4, R.id.grbLine5, R.id.grbLine6, R.id.grbLine7, R.id.grbLine8, R.id.grbLine9};
        View grbLine = null;
        for (int i = 0; i < grbLines.length; i++) {
            grbLine = findViewById(grbLines[i]);
            grbLine.setBackgroundColor(Color.parseColor(lineColor));
        }

        custoemrservice_table.setBackgroundColor(Color.parseColor(backgroundColor));

        ageRating.setText(ageRatingVal);
        ageRating.setTextColor(Color.parseColor(color));

        TextView serviceTitle = (TextView) findViewById(R.id.serviceTitle);
        serviceTitle.setText(gameInfo.title);
        serviceTitle.setTextColor(Color.parseColor(color));

        TextView companyName = (TextView) findViewById(R.id.companyName);
        companyName.setText(gameInfo.company);
        companyName.setTextColor(Color.parseColor(color));

        TextView companyNo = (TextView) findViewById(R.id.companyNo);
        companyNo.setText(gameInfo.companyNo);
        companyNo.setTextColor(Color.parseColor(color));

        ((TextView) findViewById(R.id.serviceTitleMenu)).setTextColor(Color.parseColor(editColor));
        ((TextView) findViewById(R.id.companyNameMenu)).setTextColor(Color.parseColor(editColor));
        ((TextView) findViewById(R.id.ageRatingMenu)).setTextColor(Color.parseColor(editColor));
        ((TextView) findViewById(R.id.companyNoMenu)).setTextColor(Color.parseColor(editColor));
    }

    public void onCloseBtnClick(View v) {
        finish();
    }
}
