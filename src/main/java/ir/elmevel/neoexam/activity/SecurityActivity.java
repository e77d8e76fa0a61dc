/*
 * Shows the security text screen with a toolbar whose up button closes it.
 */
package ir.elmevel.neoexam.activity;

import android.os.Bundle;

import ir.elmevel.neoexam.R;

public class SecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar() is non-null here because the toolbar was installed as the action
        // bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.security_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
