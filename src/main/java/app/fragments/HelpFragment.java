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
	
	private void configureActionBar()
	{
		MainFragmentActivity.menuDialog.reset();
		MainFragmentActivity.menuDialog.setTitle(X(2131689694));
		MainFragmentActivity.menuDialog.showBackButton();
		MainFragmentActivity.menuDialog.hideMenuItems();
		
	}
	
	private void bindViews()
	{
		((AppCompatButton)Z().findViewById(R.id.sendFeedbackButton)).setOnClickListener(this);
		
		((TextView)Z().findViewById(R.id.helpHelpOneToOne)).setText(Html.fromHtml(X(2131689695)));
		((TextView)Z().findViewById(R.id.helpCheckAutomatically)).setText(Html.fromHtml(X(2131689696)));
		((TextView)Z().findViewById(R.id.helpCheckManually)).setText(Html.fromHtml(X(2131689697)));
		
	}

	private void sendFeedbackEmail() 
	{
		String versionName = null;
		
		try 
		{
		    PackageManager manager = p().getPackageManager();
		    PackageInfo info = manager.getPackageInfo(p().getPackageName(), 0);
		    
		    versionName = info.versionName;
		} 
		catch (NameNotFoundException e) 
		{
			Logger.error(e.toString());
		}

		String subject = null;
		
		if(AppPrefs.isProVersion(p()))
		{
			subject = "Feedback for Oz Lottery Results PRO";
		}
		else
		{
			subject = "Feedback for Oz Lottery Results";
		}

		TelephonyManager tm = (TelephonyManager)p().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorName = tm.getNetworkOperatorName();

		String androidVersion = Build.VERSION.RELEASE;
		String deviceModel = Build.MODEL;
		String deviceManufacturer = Build.MANUFACTURER;

		String emailBody = "Diagnostic Information\nAndroid OS Version: " + androidVersion + "\nDevice Model: " + deviceModel + "\nDevice Manufacturer: " + deviceManufacturer + "\nNetwork Operator: " + networkOperatorName + "\nApp Version: " + versionName + "\n\n";

		EmailSender.send(p(), new String[]{ "feedback@results.example" }, subject, emailBody);
		
	}
	
	@Override
	public void Q0() 
	{
		super.Q0();
		
		configureActionBar();
		
		Logger.debug("resuming about fragment");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.sendFeedbackButton:
			sendFeedbackEmail();
			break;
			
			default:
		}
	}
	
	@Override
	public void p0(Bundle savedInstanceState) 
	{
		super.p0(savedInstanceState);
		
		configureActionBar();
		
		bindViews();
	}
	
    @Override
	public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View renderedView = inflater.inflate(2131492914, container, false);
		return renderedView;
	}
}
