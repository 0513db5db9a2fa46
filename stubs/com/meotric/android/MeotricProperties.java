package com.meotric.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Meotric library's settings: the ad settings live in their own preferences file,
 * and the user's flags in the library's preferences, false when unset.
 */
public class MeotricProperties {
    private final Context context;

    private MeotricProperties(Context context) {
        this.context = context;
    }

    public static MeotricProperties with(Context context) {
        return new MeotricProperties(context.getApplicationContext());
    }

    public SharedPreferences getGADPreferences() {
        return context.getSharedPreferences("meotric_gad", Context.MODE_PRIVATE);
    }

    public boolean isIncentUser() {
        return context.getSharedPreferences("meotric", Context.MODE_PRIVATE).getBoolean("incent_user", false);
    }

    public boolean isRestricted() {
        return context.getSharedPreferences("meotric", Context.MODE_PRIVATE).getBoolean("restricted", false);
    }
}
