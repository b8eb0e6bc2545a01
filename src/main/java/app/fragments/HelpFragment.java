/*
 * Shows a help screen whose three text blocks are string resources rendered as HTML, and sends a
 * feedback email with device diagnostics when its button is pressed. onCreateView inflates the
 * layout, then onActivityCreated sets up the shared action bar and binds the views; onResume sets
 * up the bar again whenever the screen returns. The action bar is the static menuDialog of
 * MainFragmentActivity, shared with the other screens, so each screen resets it before applying
 * its own settings.
 */
package app.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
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

public class HelpFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Clears whatever the previous screen left on the shared bar, then shows only a help title and
	 * a back button.
	 */
	private void configureActionBar()
	{
		MainFragmentActivity.menuDialog.reset();
		MainFragmentActivity.menuDialog.setTitle(getString(R.string.help_title));
		MainFragmentActivity.menuDialog.showBackButton();
		MainFragmentActivity.menuDialog.hideMenuItems();
		
	}
	
	/**
	 * Html.fromHtml turns the markup in each string resource into styled text; the button's clicks
	 * are routed to onClick.
	 */
	private void bindViews()
	{
		((AppCompatButton)getView().findViewById(R.id.sendFeedbackButton)).setOnClickListener(this);
		
		((TextView)getView().findViewById(R.id.helpHelpOneToOne)).setText(Html.fromHtml(getString(R.string.help_one_to_one)));
		((TextView)getView().findViewById(R.id.helpCheckAutomatically)).setText(Html.fromHtml(getString(R.string.help_check_automatically)));
		((TextView)getView().findViewById(R.id.helpCheckManually)).setText(Html.fromHtml(getString(R.string.help_check_manually)));
		
	}

	/**
	 * Collects app version, network operator and build fields into one plain-text body, chooses a
	 * subject by pro status, and passes both to EmailSender with a single recipient.
	 */
	private void sendFeedbackEmail() 
	{
		// Stays null if the package lookup throws, in which case the body shows "App Version:
		// null".
		String versionName = null;
		
		try 
		{
		    PackageManager manager = getActivity().getPackageManager();
		    PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
		    
		    versionName = info.versionName;
		} 
		catch (NameNotFoundException e) 
		{
			Logger.error(e.toString());
		}

		String subject = null;
		
		if(AppPrefs.isProVersion(getActivity()))
		{
			subject = "Feedback for Oz Lottery Results PRO";
		}
		else
		{
			subject = "Feedback for Oz Lottery Results";
		}

		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorName = tm.getNetworkOperatorName();

		String androidVersion = Build.VERSION.RELEASE;
		String deviceModel = Build.MODEL;
		String deviceManufacturer = Build.MANUFACTURER;

		// One field per line with a trailing blank line, in the same order as the labels read.
		String emailBody = "Diagnostic Information\nAndroid OS Version: " + androidVersion + "\nDevice Model: " + deviceModel + "\nDevice Manufacturer: " + deviceManufacturer + "\nNetwork Operator: " + networkOperatorName + "\nApp Version: " + versionName + "\n\n";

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
		// Only the feedback button acts; any other id reaches the empty default.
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
		
		configureActionBar();
		
		bindViews();
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Not attached here; the fragment manager adds the returned view to the container.
		return inflater.inflate(R.layout.fragment_help, container, false);
	}
}
