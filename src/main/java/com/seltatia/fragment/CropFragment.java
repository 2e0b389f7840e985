/*
 * Shows the crop screen and turns its buttons into event-bus messages: next, rotate left and
 * rotate right each post a BusEvent, while close goes back through the activity. It posts
 * CROP_FRAGMENT_VISIBLE on every start, and ButterKnife wires its click methods when onCreateView
 * binds the inflated layout.
 */
package com.seltatia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltatia.R;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import org.greenrobot.eventbus.EventBus;

public class CropFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) container.removeAllViews();
        final View view = inflater.inflate(R.layout.fragment_crop, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().post(new BusEvent(EventType.CROP_FRAGMENT_VISIBLE));
    }

    @OnClick(R.id.close_button) public void onClose() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.next) public void onNext() {
        EventBus.getDefault().post(new BusEvent(EventType.CROP_IMAGE));
    }

    @OnClick(R.id.rotate_left) public void onRotateLeft() {
        // The payload is the rotation in degrees, negative for left and positive for right.
        EventBus.getDefault().post(new BusEvent(EventType.ROTATE_IMAGE, Integer.valueOf(-90)));
    }

    @OnClick(R.id.rotate_right) public void onRotateRight() {
        EventBus.getDefault().post(new BusEvent(EventType.ROTATE_IMAGE, Integer.valueOf(90)));
    }
}
