// Stand-in for wooplr Spotlight's SpotlightSequence (com.wooplr:Spotlight), which is not served here.
// startSequence shows each added title and text in turn, one dialog after the other; a usage id that was shown
// once (kept in SharedPreferences) is never shown again.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.wooplr.spotlight.SpotlightConfig;

import java.util.ArrayList;
import java.util.List;

public class SpotlightSequence {

    private static final String PREFS = "spotlight_usage";

    private final Activity activity;
    private final SharedPreferences shown;
    private final List<String[]> steps = new ArrayList<String[]>();

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.shown = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    // The target view is what the real library points at; here it may be null.
    public SpotlightSequence addSpotlight(View target, String title, String text, String usageId) {
        steps.add(new String[]{title, text, usageId});
        return this;
    }

    public void startSequence() {
        showNext();
    }

    private void showNext() {
        if (activity.isFinishing()) {
            return;
        }
        while (!steps.isEmpty()) {
            String[] step = steps.remove(0);
            if (shown.getBoolean(step[2], false)) {
                continue;
            }
            shown.edit().putBoolean(step[2], true).apply();
            new AlertDialog.Builder(activity)
                    .setTitle(step[0])
                    .setMessage(step[1])
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showNext();
                        }
                    })
                    .show();
            return;
        }
    }
}
