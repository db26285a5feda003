/*
 * The base of the lecture player screens: it knows the name of the mobile network operator
 * (operatorName, empty without a SIM), which the playback reports carry.
 */
package app.lecture.video;

import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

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
}
