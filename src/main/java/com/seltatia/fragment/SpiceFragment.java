package com.seltatia.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.rentarex.service.core.SpiceManager;
import com.seltatia.network.PrismaSpiceService;

/**
 * Base fragment owning a request manager. It is created on attach and dropped in onDetach(), and
 * subclasses use spiceManager only between the two.
 */
public class SpiceFragment extends Fragment {
    protected SpiceManager spiceManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        spiceManager = new SpiceManager(PrismaSpiceService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        spiceManager = null;
    }
}
