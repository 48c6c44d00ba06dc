// Stand-in for the shrunk name of the support library's Fragment (android.support.v4.app.Fragment):
// a(Bundle) is onCreate, a(LayoutInflater, ViewGroup, Bundle) is onCreateView, i() is getActivity()
// and j() is getContext().
package android.support.v4.a;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final FragmentActivity i() {
        return getActivity();
    }

    public final Context j() {
        return getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }
}
