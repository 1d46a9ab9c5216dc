/*
 * Main activity that shows screens as a stack of fragments in one frame. A fresh start places the
 * root fragment without a back stack entry, and showFragment adds each later fragment on top with
 * its own entry. The back key first asks the current fragment if it implements BackHandler, then
 * pops one level, or exits when at the root. Each stack change toggles the action bar's up arrow.
 */
package com.telratro.mediadroid.activities.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.fragments.interfaces.BackHandler;

public abstract class MdStackMainActivity extends MdMainActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configurar pila de fragmentos.
        FragmentManager manager = getSupportFragmentManager();
        manager.addOnBackStackChangedListener(this);

        // On recreation the fragment manager restores the stack itself, so the root is added only
        // on a fresh start.
        if (savedInstanceState == null){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frameFragment, createRootFragment());
            transaction.commit();
        }
    }

    @Override
    protected void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_stack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean results;

        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow pops one level like back, but it skips the fragment's BackHandler
                // and never exits the activity.
                popBackStack();
                results = true;
                break;

            default:
                results = super.onOptionsItemSelected(item);
                break;
        }

        return results;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Called once after creation because the listener fires only on changes; this sets the up
        // arrow for a restored stack.
        onBackStackChanged();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = getCurrentFragment();

        // Al pulsar el botón de retroceder, se pregunta primero al fragmento.
        boolean isFirstChoice = fragment instanceof BackHandler;
        boolean backPressed = isFirstChoice
                ? ((BackHandler) fragment).onBackPressed()
                : false;
        if (!backPressed){
            int count = manager.getBackStackEntryCount();
            // An empty stack means only the root is showing, so back leaves the activity. After
            // two showFragment calls the count is 2, and back pops one level instead.
            if (count == 0) {
                exitActivity();
            } else {
                manager.popBackStack();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        boolean displayBack = count > 0;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(displayBack);
        }
    }

    public void showFragment(Fragment fragment){
        FragmentManager manager = getSupportFragmentManager();
        replaceFragment(manager, fragment);
    }

    public Fragment getCurrentFragment(){
        FragmentManager manager = getSupportFragmentManager();
        return manager.findFragmentById(R.id.frameFragment);
    }

    public boolean popBackStack(){
        boolean results = true;
        FragmentManager manager = getSupportFragmentManager();
        // Any exception from the pop is caught and reported as false.
        try {
            manager.popBackStack();
        } catch (Exception ignored){
            results = false;
        }
        return results;
    }

    /** Utils **/

    public static void replaceFragment(FragmentManager manager, Fragment fragment){
        // Mostrar el siguiente fragmento añadiendo a la pila el anterior.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frameFragment, fragment);
        transaction.addToBackStack((String) null);
        // Allowing state loss lets this commit run after state has been saved, at the cost that
        // the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    protected abstract Fragment createRootFragment();
}
