/*
 * Stand-in for Rong IM's io.rong.imkit.fragment.DispatchResultFragment, written from this app's
 * calls only: a support Fragment and Handler.Callback whose subclasses implement
 * initFragment(Uri); it is called in onCreate with the hosting activity's data Uri.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

public abstract class DispatchResultFragment extends Fragment implements Handler.Callback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        initFragment(uri);
    }

    protected abstract void initFragment(Uri uri);
}
