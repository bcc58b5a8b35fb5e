/*
 * Shows a disconnect or no-data screen. An optional "description" argument replaces the default
 * text and icon. The host activity has to implement ResultCallback, which receives the outcome of
 * an image tap through DisconnectingClickListener.
 */
package com.lorlatra.vintegration.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.callback.ResultCallback;

public class DisconnectingFragment extends Fragment {

    ResultCallback callback;
    String description;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement ResultCallback, so a
        // wrong host fails when the fragment attaches rather than at the first tap.
        callback = (ResultCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_disconnecting, container, false);
        ImageView button = (ImageView) view.findViewById(R.id.imageView1);
        TextView textView = (TextView) view.findViewById(R.id.tv_vcode_product);

        // description stays null when there are no arguments or no such key. The layout's default
        // text and image are then kept, and the click listener reports true.
        Bundle args = getArguments();
        if (args != null) {
            description = args.getString("description");
        }
        if (description != null) {
            textView.setText(description);
            button.setImageResource(R.drawable.ico_notifiable_nodata);
        }
        button.setOnClickListener(new DisconnectingClickListener(this));
        return view;
    }
}
