// Stand-in for the store app's billing service (no store here). It answers unpaid: it owns no
// items and gives no buy intent (response 3, billing unavailable), unless a test's own call adds
// an owned item or sets another buy response. install() plays the device's part: it binds this
// store to the billing intent, as the store app would answer bindService.
package com.vallenor.spartacus.host;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class StandInStore extends IInAppBillingService.Stub {
    private final ArrayList<String> skus = new ArrayList<>();
    private final ArrayList<String> purchases = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();
    public final List<String> consumed = new ArrayList<>();
    public int buyResponse = 3;

    public static StandInStore install() {
        StandInStore store = new StandInStore();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    /** A test's own call: the store now owns this purchase. */
    public void own(String sku, String purchaseData, String signature) {
        skus.add(sku);
        purchases.add(purchaseData);
        signatures.add(signature);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", buyResponse);
        if (buyResponse == 0) {
            Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, buy,
                    PendingIntent.FLAG_IMMUTABLE));
        }
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<>(signatures));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        for (int i = purchases.size() - 1; i >= 0; i--) {
            if (purchases.get(i).contains(purchaseToken)) {
                skus.remove(i);
                purchases.remove(i);
                signatures.remove(i);
            }
        }
        return 0;
    }
}
