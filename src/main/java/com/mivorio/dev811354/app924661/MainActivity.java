/*
 * Launcher screen listing the app's sections in a grid. onCreate lets the superclass build the
 * screen and its recycler, then attaches SectionAdapter. The adapter reads the section class names
 * once, resolves each name to a component in this package and labels the cell with that activity's
 * manifest label. A tap hands the component to ActivityStarter, so the interstitial can come
 * before the section opens.
 */
package com.mivorio.dev811354.app924661;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: one cell per section in activity_000_classes, labelled with the section's
 * manifest label. A tap opens the section through ActivityStarter.
 */
public class MainActivity extends DashboardActivity {
    /**
     * Static and shared by every instance; isEnabled with "none" always returns false, so
     * isAdEnabled is false on this screen.
     */
    private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView must already exist here, so super.onCreate has to run first.
        recyclerView.setAdapter(new SectionAdapter());
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected final boolean shouldShowContentAd() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean shouldShowNavigation() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Dashboard";
    }

    final class SectionAdapter extends RecyclerView.Adapter<SectionHolder> {
        /**
         * Read once when the adapter is built, so getItemCount and onBindViewHolder always use the
         * same array.
         */
        private final String[] classNames = getActivityClassNames();

        @Override
        public final int getItemCount() {
            return classNames.length;
        }

        @Override
        public final SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public final void onBindViewHolder(SectionHolder holder, int position) {
            // Class names are relative to the package, e.g. Gallery193368 becomes
            // com.mivorio.dev811354.app924661.Gallery193368.
            holder.component = new ComponentName(MainActivity.this, getPackageName() + "." + classNames[position]);
            CharSequence label = classNames[position];
            try {
                PackageManager pm = getPackageManager();
                label = pm.getActivityInfo(holder.component, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // The class name stands in for a section missing from the manifest.
            }
            ((TextView) holder.itemView).setText(label);
        }
    }

    final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ComponentName component;

        SectionHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // component is set in onBindViewHolder, which runs before the cell can be shown and
            // tapped.
            ActivityStarter.start(MainActivity.this, new Intent().setComponent(component));
        }
    }
}
