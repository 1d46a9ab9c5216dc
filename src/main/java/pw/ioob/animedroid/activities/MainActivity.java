package pw.ioob.animedroid.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import pw.ioob.animedroid.dialogs.SurveyDialog;
import pw.ioob.animedroid.fragments.ProvidersFragment;

public class MainActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SurveyDialog.showSurvey(this);
        }
    }

    @Override
    protected Fragment createRootFragment() {
        return new ProvidersFragment();
    }
}
