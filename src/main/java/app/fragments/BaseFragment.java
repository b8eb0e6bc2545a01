/*
 * Reports every resume of a subclass fragment to Firebase Analytics as a screen view, using the
 * subclass's simple class name as both screen name and class.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment{
	
	private FirebaseAnalytics analytics;
	
	@Override
	public void onResume() {
		super.onResume();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

	}
}
