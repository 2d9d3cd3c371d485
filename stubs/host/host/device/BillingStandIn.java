/*
 * Stands in for the Play Store's in-app billing service under Robolectric: install reads the price
 * catalogue and registers this binder for the billing bind intent, getBuyIntent hands back a
 * purchase screen, and answer then cancels each new screen once, so nothing is ever bought.
 */
package host.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The Play Store's billing service on the device: it knows the prices of the products it sells
 * (store.json beside this file), opens its purchase screen when the game asks to buy, and that
 * screen answers as a player who does not pay: the purchase is cancelled, nothing is owned.
 */
public final class BillingStandIn extends IInAppBillingService.Stub {
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final String CATALOGUE = "stubs/host/host/device/store.json";
    /** the Play billing API's answers */
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_UNAVAILABLE = 4;

    private final JSONObject catalogue;
    /** the purchase screen the game was last sent to, answered once */
    private static ShadowActivity.IntentSenderRequest answered;

    private BillingStandIn(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    /** Installs the store's billing service, so the game finds and binds it. */
    public static void install() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            BillingStandIn service = new BillingStandIn(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)));
            ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = name.getPackageName();
            info.serviceInfo.name = name.getClassName();
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BIND), info);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service);
            answered = null;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("the store's catalogue", e);
        }
    }

    /** The purchase screen the game opened: the player leaves it without paying. */
    static void answer(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request != null && request != answered) {
            answered = request;
            Intent result = new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, result);
        }
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = catalogue.optJSONObject(sku);
            if (product != null) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", product.getString("price"))
                            .put("price_amount_micros", String.valueOf(product.getLong("micros")))
                            .put("price_currency_code", product.getString("currency")).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!catalogue.has(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("payload", developerPayload);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** Nothing is ever paid, so nothing is owned. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The Play service lists the items the user owns; this one always answers with empty
        // lists, whatever the type or continuation token.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // The Play service consumes an owned purchase and answers 0; here every token gets 4,
        // since no purchase ever exists.
        return RESULT_ITEM_UNAVAILABLE;
    }
}
