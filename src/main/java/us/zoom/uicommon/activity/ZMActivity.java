/*
 * The conference part's activity base: an AppCompat FragmentActivity that settings pages and
 * SimpleActivity extend and that screens check for before dismissing the soft keyboard.
 */
package us.zoom.uicommon.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ZMActivity extends AppCompatActivity {
}
