/*
 * Base for grid screens: onCreate runs setupActivity, then finds the recycler in the content
 * layout and gives it a grid with a base of two columns.
 */
package com.mivorio.dev811354.app924661;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * Screen whose content is a DetachingRecyclerView laid out by a ColumnGridLayoutManager.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private static final int BASE_SPAN_COUNT = 2;

    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity sets the content view, so the findViewById below only succeeds after it.
        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The base count of 2 is what a normal screen keeps; DashboardTest expects 4 on an xlarge
        // 1200dp screen.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, BASE_SPAN_COUNT));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
}
