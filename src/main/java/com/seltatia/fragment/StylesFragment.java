/*
 * Shows the styles in a horizontal RecyclerView and the share buttons for a finished artwork.
 * Styles come from the shared cache when present; otherwise a request goes through the inherited
 * spiceManager, and the result arrives in onRequestSuccess or onRequestFailure because the
 * fragment is its own listener. While attached, it listens for ARTWORK_DOWNLOADED to reveal the
 * share bar, and its share buttons post SHARE events.
 */
package com.seltatia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.network.model.StylesResponse;
import com.seltatia.network.request.StylesRequest;
import com.seltatia.ui.adapter.StylesAdapter;
import com.seltatia.data.AppUtils;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StylesFragment extends SpiceFragment implements ServiceBinding<StylesResponse> {

    @BindView(R.id.styles_list) RecyclerView stylesList;
    @BindView(R.id.styles_loading_bar) ProgressBar stylesProgressBar;
    @BindView(R.id.share_layout) View shareLayout;
    @BindView(R.id.share_instagram) View shareInstagramButton;
    @BindView(R.id.share_facebook) View shareFacebookButton;
    private String sharePath;

    /**
     * Stores the sort map under the "StylesSort" argument key, which onCreateView and
     * onRequestSuccess read back whenever they build an adapter.
     */
    public static StylesFragment newInstance(HashMap<String, Long> stylesSort) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("StylesSort", stylesSort);
        final StylesFragment fragment = new StylesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) container.removeAllViews();
        final View view = inflater.inflate(R.layout.fragment_styles, container, false);
        ButterKnife.bind(this, view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stylesList.setLayoutManager(layoutManager);
        stylesList.setHasFixedSize(true);

        final StylesResponse styles = PrismaApplication.getSharedDependencies().getStyles();
        // With no cached styles the spinner is shown and a request is made; spiceManager is
        // created in SpiceFragment.onAttach, so it exists by now.
        if (styles == null) {
            stylesProgressBar.setVisibility(View.VISIBLE);
            spiceManager.getFromCacheAndLoadFromNetworkIfExpired(new StylesRequest(), "styles_cache", 3000L, this);
        } else {
            // The cast holds for the map set by newInstance; a null map is handed to the adapter
            // as is.
            final HashMap<String, Long> stylesSort = (HashMap<String, Long>) getArguments().get("StylesSort");
            stylesList.setAdapter(new StylesAdapter(getActivity(), styles.getStyles(), stylesSort));
        }
        // Each direct share button is shown only when its app's package is installed; the generic
        // share button keeps its layout visibility.
        shareInstagramButton.setVisibility(AppUtils.isPackageInstalled("com.instagram.android", getActivity()) ? View.VISIBLE : View.GONE);
        shareFacebookButton.setVisibility(AppUtils.isPackageInstalled("com.facebook.katana", getActivity()) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRequestFailure(RetryContext exception) {
        // Shows an error dialog and hides the spinner; no list is shown and nothing retries from
        // here.
        AppUtils.showErrorDialog(getActivity());
        stylesProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(StylesResponse stylesResponse) {
        stylesProgressBar.setVisibility(View.GONE);
        // Only a response with a style list is cached and shown; otherwise only the spinner is
        // hidden. Caching lets the next onCreateView skip the request.
        if (stylesResponse.getStyles() != null) {
            PrismaApplication.getSharedDependencies().saveStyles(stylesResponse);
            final HashMap<String, Long> stylesSort = (HashMap<String, Long>) getArguments().get("StylesSort");
            stylesList.setAdapter(new StylesAdapter(getActivity(), stylesResponse.getStyles(), stylesSort));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on each start of the fragment.
        EventBus.getDefault().post(new BusEvent(EventType.STYLES_FRAGMENT_VISIBLE));
    }

    @OnClick(R.id.styles_back_button) public void onBack() {
        getActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Null events are ignored, and other types fall through the switch.
        if (event == null) return;

        switch (event.getType()) {
            case ARTWORK_DOWNLOADED:
                // Keeps the latest artwork path; the bar appears and animates only the first time,
                // and later downloads just replace the path.
                sharePath = (String) event.getPayload();
                if (shareLayout.getVisibility() != View.VISIBLE) {
                    shareLayout.setVisibility(View.VISIBLE);
                    final Animation shareAppearAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sharing_appear);
                    shareLayout.startAnimation(shareAppearAnimation);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the subscription made in onAttach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by three buttons; the posted view id tells the receiver which one was pressed.
     */
    @OnClick({R.id.share_instagram, R.id.share_facebook, R.id.share_others}) public void share(View v) {
        EventBus.getDefault().post(new BusEvent(EventType.SHARE, Integer.valueOf(v.getId())));
    }
}
