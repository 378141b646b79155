/*
 * Tab host base: onCreate adds the four tab fragments to main_content in one commit and keeps a
 * pending transaction that hides them all. On each radio change a fresh hide-all transaction is
 * made, the subclass's onCheckedChangeListener shows its tab and commits, and another fresh one
 * takes its place for the next change. The subclass hooks then run in the order initView,
 * initWidget, initWidgetClick, initData.
 */
package com.oblatix.petdog.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.fragment.ChatFragment;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.ui.fragment.MineFragment;
import com.oblatix.petdog.ui.fragment.PetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host: the four tab fragments live in main_content, radio_group switches between them.
 */
public abstract class MainBaseActivity extends FragmentActivity implements View.OnClickListener {
    /** Always a fresh transaction that hides every tab; the subclass only shows one and commits. */
    protected FragmentTransaction transaction;
    /** 0 GroupFragment, 1 PetFragment, 2 ChatFragment, 3 MineFragment. */
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected RadioGroup radio_group;

    public abstract int getContentViewID();

    public abstract void initView();

    public abstract void initData();

    public abstract void initWidget();

    public abstract void initWidgetClick();

    public abstract void widgetClick(View v);

    public abstract void onCheckedChangeListener(RadioGroup group, int checkedId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        fragments.add(new GroupFragment());
        fragments.add(new PetFragment());
        fragments.add(new ChatFragment());
        fragments.add(new MineFragment());
        // All four are added once and stay added, so switching only toggles visibility and each
        // tab keeps its state.
        FragmentTransaction addAll = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            addAll.add(R.id.main_content, f);
        }
        addAll.commit();
        // Until a subclass commits this transaction, all four added fragments stay visible at
        // once.
        newTransaction();
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rebuilt first because the previous one may already be committed, and a committed
                // transaction cannot be committed again.
                newTransaction();
                onCheckedChangeListener(group, checkedId);
                // Rebuilt afterwards so the field never holds a transaction the subclass has
                // already committed.
                newTransaction();
            }
        });
        initView();
        initWidget();
        initWidgetClick();
        initData();
    }

    private void newTransaction() {
        transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            transaction.hide(f);
        }
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
