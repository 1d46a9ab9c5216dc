package android.support.v4.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.telratro.mediadroid.R;

/**
 * An AppCompat activity whose layout, set by setupContentView, may hold the toolbar (R.id.toolbar)
 * that serves as its action bar.
 */
public abstract class LwToolbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected abstract void setupContentView(Bundle savedInstanceState);
}
