/*
 * Shows a settings menu built from a JSON plate description in the intent extra "plateInfo", and
 * sends a tapped row to the matching account screen or action. onCreate parses the JSON with Gson,
 * keeps the items and their titles, and builds the layout for the current orientation. A
 * configuration change rebuilds the views with a fresh adapter for the new orientation. Row
 * positions from the adapter index back into plateInfoList, so the two lists must keep the same
 * order. Several handlers read options from each item's meta map, and some report their outcome
 * through npAccount.onPlateActionPerformedResult.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callalin.marchinglegions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.activity.NPActivity;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult;
import kr.co.callalin.npaccount.stats.NPMapWrapper;
import kr.co.callalin.toy.android.ui.board.NXToyNCSActivity;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyPlateInfoResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.model.NXToyPlateInfo;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONObject;

public class NXToyPlateActivity extends NPActivity implements NXToyPlateAdapter.ItemClickListener {
    NPAccount npAccount;
    private NXToyPlateAdapter plateAdapter;
    private NXToyPlateInfoResult.ResultSet plateInfoResult;
    private ArrayList<String> itemList;
    private List<NXToyPlateInfo> plateInfoList;
    /**
     * Starts as "Setting" and is replaced by the parsed title. setLayout applies it again on each
     * rebuild.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npAccount = NPAccount.getInstance(NXToyPlateActivity.this);
        title = "Setting";

        Intent intent = getIntent();
        String plateInfoJSON = intent.getStringExtra("plateInfo");

        // With no plate data there is nothing to show, so the activity closes at once.
        if (plateInfoJSON == null || plateInfoJSON.equals("")) {
            finish();
            return;
        }

        plateInfoResult = new Gson().fromJson(plateInfoJSON, NXToyPlateInfoResult.ResultSet.class);
        title = plateInfoResult.title;
        plateInfoList = plateInfoResult.items;
        itemList = new ArrayList<>();

        // Builds the adapter's row labels in plateInfoList order, so position i in either list is
        // the same item.
        for (NXToyPlateInfo plateInfo : plateInfoList) {
            itemList.add(plateInfo.title);
        }

        setLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation);
    }

    /**
     * Replaces the whole content view, so the title, back-button visibility and a new adapter must
     * be set again each time. showItem gets the orientation so it can lay out rows for it.
     */
    private void setLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            setContentView(R.layout.plate_portrait);
        else
            setContentView(R.layout.plate_landscape);

        TextView plateTitle = ((TextView) findViewById(R.id.title));
        plateTitle.setText(title);
        RelativeLayout viewTemp = (RelativeLayout) findViewById(R.id.backBtn);
        viewTemp.setVisibility(View.GONE);

        plateAdapter = new NXToyPlateAdapter(this, itemList);
        plateAdapter.setOnItemClickListener(this);
        plateAdapter.showItem(orientation);
    }

    public void onCloseBtnClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(int position) {
        NXToyPlateInfo plateInfo = plateInfoList.get(position);
        String code = plateInfo.code;

        if (code.equalsIgnoreCase("notice")) {
            npAccount.showNotice(NXToyPlateActivity.this);
        } else if (code.equalsIgnoreCase("faq")) {
            npAccount.showFAQ(NXToyPlateActivity.this);
        } else if (code.equalsIgnoreCase("terms")) {
            npAccount.showTermsList(NXToyPlateActivity.this, plateInfo.title);
        } else if (code.equalsIgnoreCase("account")) {
            npAccount.showMyAccount(NXToyPlateActivity.this, plateInfo.title);
        } else if (code.equalsIgnoreCase("gameinfo")) {
            npAccount.showGameInfo(NXToyPlateActivity.this);
        } else if (code.equalsIgnoreCase("cc")) {
            handleCustomerCenter();
        } else if (code.equalsIgnoreCase("url")) {
            handleURL(plateInfo);
        } else if (code.equalsIgnoreCase("url_extern")) {
            handleURLExtern(plateInfo);
        } else if (code.equalsIgnoreCase("meta_js")) {
            handleMeta(plateInfo);
        } else if (code.equalsIgnoreCase("forum")) {
            handleForum(plateInfo);
        } else if (code.equalsIgnoreCase("game_data_migration_backup")) {
            handleDataBackup(plateInfo);
        } else if (code.equalsIgnoreCase("game_data_migration_restore")) {
            handleDataRestore(plateInfo);
        } else if (code.equalsIgnoreCase("push_sms")) {
            handlePushSetting(plateInfo);
        }
    }

    /**
     * Passes the optional "params" extra from this activity's own launching intent on as a map. If
     * the extra is absent, or Gson fails to parse it, showHelpCenter gets null.
     */
    private void handleCustomerCenter() {
        Intent customerCenterIntent = getIntent();
        String param = customerCenterIntent.getStringExtra("params");

        Map param_map = null;
        try {
            if (param != null)
                param_map = new Gson().fromJson(param, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        npAccount.showHelpCenter(NXToyPlateActivity.this, param_map);
    }

    /**
     * Builds the target from meta, which must be non-null here. With url "a" and query "b=1" the
     * result is "a?b=1", and with a query but no url it is "?b=1". The address is reported through
     * NPMapWrapper.action before the code chooses where to open it.
     */
    private void handleURL(NXToyPlateInfo plateInfo) {
        String url = "";
        if (!plateInfo.meta.isEmpty() && plateInfo.meta.containsKey("url")) {
            url = plateInfo.meta.get("url").toString();
        }

        if (plateInfo.meta.containsKey("query")) {
            url += "?" + plateInfo.meta.get("query").toString();
        }

        HashMap<String,Object> action_map = new HashMap<>();
        action_map.put(""+url, "URL");
        NPMapWrapper.action("handleURL", action_map);

        Intent urlIntent = getIntent();
        String param = urlIntent.getStringExtra("params");

        Map param_map = null;
        try {
            if (param != null)
                param_map = new Gson().fromJson(param, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Addresses on this one support host open in NXToyNCSActivity along with the raw params
        // string. All other addresses go to npAccount.showWeb without params.
        if (url.contains("support.gamevendor.example")) {
            NXLog.debug(url);
            Intent intent = new Intent(NXToyPlateActivity.this, NXToyNCSActivity.class);
            intent.putExtra("title", plateInfo.title);
            intent.putExtra("url", url);
            intent.putExtra("params", param);
            startActivity(intent);
        } else {
            npAccount.showWeb(NXToyPlateActivity.this, plateInfo.title, url);
        }
    }

    /**
     * Opens the item's url in whichever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK starts
     * that app as its own task.
     */
    public void handleURLExtern(NXToyPlateInfo plateInfo) {
        String url = "";

        if (plateInfo.meta.containsKey("url")) {
            url = plateInfo.meta.get("url").toString();
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }

    public void handleMeta(NXToyPlateInfo plateInfo) {
        // The result carries the plate-button request tag. Its result string is the item's meta
        // map serialized as JSON, or an empty string when meta is null, and either way it is
        // reported once to npAccount.
        final NXToyPlateActionPerformedResult result = new NXToyPlateActionPerformedResult(0, "", "");
        result.requestTag = NXToyRequestType.PlateButtonClick.getCode();
        if (!(plateInfo.meta == null)) {
            NXLog.debug("meta " + plateInfo.meta.toString());

            result.result = new JSONObject(plateInfo.meta).toString();
            npAccount.onPlateActionPerformedResult(NXToyPlateActivity.this, result);
        } else {
            result.result = "";
            npAccount.onPlateActionPerformedResult(NXToyPlateActivity.this, result);
        }
    }

    public void handleForum(NXToyPlateInfo plateInfo) {
        // -1 is passed when meta has no forumId. A forumId whose string form is not an integer
        // makes Integer.valueOf throw NumberFormatException.
        int forumId = -1;
        if (plateInfo.meta.containsKey("forumId")) {
            forumId = Integer.valueOf(plateInfo.meta.get("forumId").toString());
        }

        npAccount.showForum(NXToyPlateActivity.this, forumId);
    }

    public void handleDataBackup(NXToyPlateInfo plateInfo) {
        // Backup, restore and push settings each forward the listener's result unchanged to
        // onPlateActionPerformedResult. The caller thus learns what happened in those screens
        // through the same channel as meta_js items.
        npAccount.showDataBackup(NXToyPlateActivity.this, plateInfo.title, new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                npAccount.onPlateActionPerformedResult(NXToyPlateActivity.this, nxToyResult);
            }
        });
    }

    private void handleDataRestore(NXToyPlateInfo plateInfo) {
        npAccount.showDataRestore(NXToyPlateActivity.this, plateInfo.title, new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                npAccount.onPlateActionPerformedResult(NXToyPlateActivity.this, nxToyResult);
            }
        });
    }

    private void handlePushSetting(NXToyPlateInfo plateInfo)  {
        // Each label stays empty when its meta key is missing, and the sms label comes from the
        // "phone_label" key.
        String pushField = "";
        String smsField = "";
        if (!plateInfo.meta.isEmpty() && plateInfo.meta.containsKey("push_label")) {
            pushField = plateInfo.meta.get("push_label").toString();
        }

        if (!plateInfo.meta.isEmpty() && plateInfo.meta.containsKey("phone_label")) {
            smsField = plateInfo.meta.get("phone_label").toString();
        }

        npAccount.showPushNSmsSetting(NXToyPlateActivity.this, plateInfo.title, pushField, smsField, new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                npAccount.onPlateActionPerformedResult(NXToyPlateActivity.this, nxToyResult);
            }
        });
    }
}
