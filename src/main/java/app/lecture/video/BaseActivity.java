/*
 * The base of the lecture player screens: it knows the name of the mobile network operator
 * (operatorName, empty without a SIM), which the playback reports carry, and puts the options
 * menu (the lecture's topic change) in the screen's toolbar.
 */
package app.lecture.video;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.R;

public class BaseActivity extends AppCompatActivity {

    protected String operatorName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephony != null && telephony.getNetworkOperatorName() != null) {
            operatorName = telephony.getNetworkOperatorName();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }
}
