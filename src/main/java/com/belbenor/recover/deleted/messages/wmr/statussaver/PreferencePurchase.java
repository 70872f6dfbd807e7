/*
 * Wraps the "PurchasePref" preferences file with getters and setters for two strings, an item
 * detail and a product id.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the stored purchase. Both values empty ("" when nothing is stored) means unpaid.
 */
public class PreferencePurchase {
    /**
     * Fetched once in the constructor and reused by each accessor.
     */
    private final SharedPreferences preferences;

    public PreferencePurchase(Context context) {
        preferences = context.getSharedPreferences("PurchasePref", Context.MODE_PRIVATE);
    }

    public String getItemDetail() {
        return preferences.getString("itemDetail", "");
    }

    public String getProductId() {
        return preferences.getString("productId", "");
    }

    public void setItemDetails(String itemDetail) {
        // apply writes to disk asynchronously, while getters in the same process see the value
        // immediately.
        preferences.edit().putString("itemDetail", itemDetail).apply();
    }

    public void setProductId(String productId) {
        preferences.edit().putString("productId", productId).apply();
    }
}
