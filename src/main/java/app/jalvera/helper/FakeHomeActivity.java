/*
 * Inflates the activity_fake_home layout as its whole screen on creation and adds no behaviour of
 * its own.
 */
package app.jalvera.helper;

import android.os.Bundle;

import com.pierspad.betterlauncher.R;

import androidx.appcompat.app.AppCompatActivity;

public final class FakeHomeActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fake_home);
    }
}
