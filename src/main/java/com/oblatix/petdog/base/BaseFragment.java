package com.oblatix.petdog.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public abstract int getFragmentLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater, so <fragment> tags in the layout join the activity's
        // FragmentManager, where PetFragment and ChatFragment look them up (getFragmentManager()).
        View view = getActivity().getLayoutInflater().inflate(getFragmentLayoutId(), container, false);
        // initView runs before the view is returned, so getView() is still null inside it.
        initView(view);
        return view;
    }
}
