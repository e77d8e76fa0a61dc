/*
 * Dialog that, when created, sets its window animations to the app's DialogAnimation style, so it
 * opens and closes with that animation; otherwise it behaves as a plain Dialog.
 */
package ir.elmevel.neoexam.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import ir.elmevel.neoexam.R;

public class StyledDialog extends Dialog {

    public StyledDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
