/*
 * Turns getActivityClasses() into a list. onCreate resolves each relative class name to a
 * component in this package, drops this screen's own class and any name the package manager does
 * not know, and keeps the manifest label of each remaining one. The two lists stay index-aligned.
 * ModuleAdapter binds the labels to text rows, and a tap launches the matching component through
 * IntentLauncher, so an interstitial can come first.
 */
package com.mivorio.dev811354.app976039;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the modules of getActivityClasses(), other than this one, under their manifest labels; a
 * tap launches the module.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the theme, and precede findViewById, which needs
        // the content view.
        initContentView();

        // Parallel lists: the label at index i belongs to the module at index i.
        List<ComponentName> modules = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        for (String module : getActivityClasses()) {
            // Module names are relative to the package.
            ComponentName component = new ComponentName(this, getPackageName() + "." + module);
            // Compares against the runtime class, that is, the subclass, so the screen never lists
            // itself.
            if (!component.getClassName().equals(getClass().getName())) {
                try {
                    // The label is added before the module, so a failed lookup adds to neither
                    // list; loadLabel falls back to the application label when the activity has
                    // none.
                    labels.add(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
                    modules.add(component);
                } catch (PackageManager.NameNotFoundException e) {
                    // not a module of this app
                }
            }
        }

        // recycler_main must contain a RecyclerView with this id.
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ModuleAdapter(modules, labels));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    /**
     * Inner, not static, so a click can launch from the enclosing activity.
     */
    final class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ComponentName> modules;
        private final List<CharSequence> labels;

        /**
         * Takes the lists as given, without copying them, and assumes they are the same length.
         */
        ModuleAdapter(List<ComponentName> modules, List<CharSequence> labels) {
            this.modules = modules;
            this.labels = labels;
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform's one-TextView row; onBindViewHolder relies on the root being that
            // TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position when the click happens rather than at bind time,
                    // so a rebound holder opens its current item.
                    Intent intent = new Intent().setComponent(modules.get(holder.getAdapterPosition()));
                    IntentLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
