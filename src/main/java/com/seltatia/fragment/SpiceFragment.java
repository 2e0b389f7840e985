package com.seltatia.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.seltatia.network.PrismaSpiceService;

/**
 * Base fragment owning a request manager. It is created on attach and dropped in onDetach(), and
 * subclasses use spiceManager only between the two.
 */
public class SpiceFragment extends Fragment {
    protected com.d.a.a.a_2 spiceManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        spiceManager = new com.d.a.a.a_2(PrismaSpiceService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.a(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.c();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        spiceManager = null;
    }
}
