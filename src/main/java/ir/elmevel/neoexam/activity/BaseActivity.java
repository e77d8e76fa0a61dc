/*
 * Common AppCompatActivity parent for several screens; it adds no behaviour of its own.
 */
package ir.elmevel.neoexam.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
