package app.jalvera.helper;

import android.os.Bundle;

import com.pierspad.betterlauncher.R;

import g.j_2;

/**
 * Only inflates activity_fake_home; it keeps no state or logic.
 */
public final class FakeHomeActivity extends j_2 {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fake_home);
    }
}
