/*
 * Shows an about screen whose heading carries the pro or free app name, and sends a feedback email
 * filled with device diagnostics when its button is pressed. The system calls onCreateView to
 * inflate the layout, then onActivityCreated, which sets up the action bar and binds the views;
 * onResume sets up the action bar again each time the screen comes back. configureActionBar works
 * on the static menuDialog of MainFragmentActivity, so that bar is shared with every other screen
 * that uses it. bindViews reads from getView(), so it needs the view from onCreateView to exist
 * already.
 */
package app.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;

import mail.EmailSender;
import logging.Logger;
import app.prefs.AppPrefs;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Resets the shared bar first so items left by the previous screen are cleared, then shows
	 * only a title and a back button.
	 */
	private void configureActionBar() {
		MainFragmentActivity.menuDialog.reset();
		MainFragmentActivity.menuDialog.setTitle(getString(R.string.about_title));
		MainFragmentActivity.menuDialog.showBackButton();
		MainFragmentActivity.menuDialog.hideMenuItems();
		
	}
	
	/**
	 * Registers this fragment as the feedback button's listener, so its clicks reach onClick.
	 */
	private void bindViews()
	{
		((AppCompatButton)getView().findViewById(R.id.sendFeedbackButton)).setOnClickListener(this);
		
		// The heading uses the pro or free app name string as AppPrefs reports, with the same
		// version suffix in both branches.
		if (AppPrefs.isProVersion(getActivity())) 
		{
			((TextView)getView().findViewById(R.id.aboutAppName)).setText(getString(R.string.app_name_pro) + " ver 1.9.1");
		} 
		else
		{
			((TextView)getView().findViewById(R.id.aboutAppName)).setText(getString(R.string.app_name) + " ver 1.9.1");
		}
		
		((TextView)getView().findViewById(R.id.aboutSecondHeading)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Gathers the app version, network operator and build fields into a plain-text body, picks a
	 * subject by pro status, and hands both to EmailSender with a single recipient.
	 */
	private void sendFeedbackEmail() 
	{
		// If the package lookup throws, the error is only logged and this stays null, so the body
		// reads "App Version: null" by Java's string concatenation rules.
		String versionName = null;
		
		try 
		{
		    PackageManager manager = getActivity().getPackageManager();
		    PackageInfo info = manager.getPackageInfo(
		            getActivity().getPackageName(), 0);
		    
		    versionName = info.versionName;
		} 
		catch (NameNotFoundException e) 
		{
			Logger.error(e.toString());
		}

		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorName = tm.getNetworkOperatorName();
				
		String deviceManufacturer = Build.MANUFACTURER;
		String deviceModel = Build.MODEL;
		String androidVersion = Build.VERSION.RELEASE;
		
		String subject = null;
		
		if(AppPrefs.isProVersion(getActivity()))
		{
			subject = "Feedback for Oz Lotto Results PRO";
		}
		else
		{
			subject = "Feedback for Oz Lotto Results";
		}

		// Each field is on its own line, and the body ends with a blank line.
		String emailBody = "Diagnostic Information\n" + 
		"Android OS Version: " + androidVersion + "\n" + 
		"Device Model: " + deviceModel + "\n" + 
		"Device Manufacturer: " + deviceManufacturer + "\n" +
		"Network Operator: " + networkOperatorName + "\n" + 
		"App Version: " + versionName + "\n" + 
		"\n";

		EmailSender.send(getActivity(), new String[]{ "feedback@results.example" }, subject, emailBody);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		configureActionBar();
		
		Logger.debug("resuming about fragment");
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only the feedback button is handled; clicks from any other view fall into the empty
		// default.
		switch (v.getId()) 
		{
			case R.id.sendFeedbackButton:
			sendFeedbackEmail();
			break;

			default:
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The bar is set here and again in onResume, so it is right both on first display and on
		// return.
		configureActionBar();
		
		bindViews();
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
	}
}
