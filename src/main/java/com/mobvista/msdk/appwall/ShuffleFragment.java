package com.mobvista.msdk.appwall;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobvista.msdk.base.b.a.ImageLoader;

/**
 * An app-wall card: loads the images at its arguments "icon_url" and "cover_url" and shows them.
 * A load may end before the views exist; the listeners then only keep the bitmap, and the views
 * show it once made.
 */
public class ShuffleFragment extends Fragment {
    Bitmap iconBitmap, coverBitmap;
    ImageView iconView, coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.load(getArguments().getString("icon_url"), new ShuffleFragmentIconListener(this));
        ImageLoader.load(getArguments().getString("cover_url"), new ShuffleFragmentCoverListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout card = new LinearLayout(getActivity());
        card.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(getActivity());
        iconView.setImageBitmap(iconBitmap);
        coverView = new ImageView(getActivity());
        coverView.setImageBitmap(coverBitmap);
        card.addView(iconView);
        card.addView(coverView);
        return card;
    }
}
