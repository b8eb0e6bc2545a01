/*
 * Builds the home screen: a swipeable pager with one page per game showing its next draw date,
 * next amount, a sales label and a two-line title, plus the shared drawer menu set up for pro or
 * free users. onActivityCreated applies a light font to the headings, then calls setupPager and
 * setupMenu; onResume calls setupMenu again. setupPager reads each game's saved widget data from
 * AppPrefs into four parallel lists and a date array, all indexed by page position, so every one
 * of them must keep the same order. Page backgrounds come from the static
 * AppInfo.backgroundImageIds list, which loadBackgroundImages fills only while it is empty, so it
 * is shared across fragment instances.
 */
package app.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import app.menu.DrawerMenu;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;
import logging.Logger;
import format.OrdinalSuffix;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

public class HomeFragment extends BaseFragment
{
	/**
	 * Resets the shared bar, centres the app name and shows the menu button, then sets the
	 * activity's two pro-related menu views and the drawer items by pro status; the free list has
	 * an extra Upgrade entry after Settings.
	 */
	private void setupMenu()
	{
		MainFragmentActivity.menuDialog.reset();
		MainFragmentActivity.menuDialog.setCenteredCaption(getString(R.string.app_name));
		MainFragmentActivity.menuDialog.showMenuButton();

		// Exactly one of the two views is visible: menuUpdateToPro for pro users, menuUpgradeToPro
		// otherwise.
		if(AppPrefs.isProVersion(getActivity()))
		{
			getActivity().findViewById(R.id.menuUpgradeToPro).setVisibility(View.GONE);
			getActivity().findViewById(R.id.menuUpdateToPro).setVisibility(View.VISIBLE);
		}
		else
		{
			getActivity().findViewById(R.id.menuUpgradeToPro).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.menuUpdateToPro).setVisibility(View.GONE);
		}

		if(AppPrefs.isProVersion(getActivity()))
		{
			MainFragmentActivity.menuDialog.showMenu(
					DrawerMenu.MenuItem.Settings,
					DrawerMenu.MenuItem.Help,
					DrawerMenu.MenuItem.About,
					DrawerMenu.MenuItem.Share,
					DrawerMenu.MenuItem.Update);
		}
		else
		{
			MainFragmentActivity.menuDialog.showMenu(
					DrawerMenu.MenuItem.Settings,
					DrawerMenu.MenuItem.Upgrade,
					DrawerMenu.MenuItem.Help,
					DrawerMenu.MenuItem.About,
					DrawerMenu.MenuItem.Share,
					DrawerMenu.MenuItem.Update);
		}
	}
	
	/**
	 * Turns six saved draw timestamps into display text, gathers the other per-game values, and
	 * hands all of them to an anonymous PagerAdapter that builds each page when the ViewPager asks
	 * for it.
	 */
	private void setupPager()
	{
		final SimpleDateFormat formatter = new SimpleDateFormat("EEEE dd MMMM");
		final SimpleDateFormat formatterDay = new SimpleDateFormat("d");
		final SimpleDateFormat formatterWeekday = new SimpleDateFormat("EEEE");
		final SimpleDateFormat formatterMonth = new SimpleDateFormat("MMMM");

		// Every formatter uses Sydney time, so the weekday, day and month follow the draw's local
		// date whatever the device's own time zone is.
		formatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
		formatterWeekday.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
		formatterMonth.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
		formatterDay.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));

		final ViewPager pager = getView().findViewById(R.id.homeWidgetViewPager);

		// Background ids load only when the shared list is empty, so later pager setups reuse the
		// same shuffled order.
		if(AppInfo.backgroundImageIds.isEmpty())
			loadBackgroundImages();
		
		long saturdayLottoDrawTimestamp = AppPrefs.loadObvaTecWidget(getActivity()).getDrawDate();		
		long ozLottoDrawTimestamp = AppPrefs.loadOzLottoWidget(getActivity()).getDrawDate();
		long dorlaZoDrawTimestamp = AppPrefs.loadDorlaZoWidget(getActivity()).getDrawDate();
		long powerballDrawTimestamp = AppPrefs.loadPowerballWidget(getActivity()).getDrawDate();
		long weekdayWindfallDrawTimestamp = AppPrefs.loadWeekdayWindfallWidget(getActivity()).getDrawDate();
		// The sixth slot depends on the saved state name: loadRenveRaWidget when it equals the NSW
		// state string, loadSuper66Widget for any other value.
		long lstDrawTimestamp = 0;

		if(AppPrefs.getStateName(LotteryApplication.getAppContext()).equals(getString(R.string.nsw_state_name)))
		{
			lstDrawTimestamp = AppPrefs.loadRenveRaWidget(getActivity()).getDrawDate();
		}
		else
		{
			lstDrawTimestamp = AppPrefs.loadSuper66Widget(getActivity()).getDrawDate();
		}
		
		// Each date is built in three parts; for a Sydney date that is the 3rd, formatterDay gives
		// "3", the suffix from OrdinalSuffix.forNumber(3) is appended, and the result reads
		// weekday, a comma, the suffixed day, then the month name. Pattern "d" has no leading
		// zero, and parseInt accepts it either way.
		String saturdayLottoDrawDate_Weekday = formatterWeekday.format(saturdayLottoDrawTimestamp);
		String saturdayLottoDrawDate_Day = formatterDay.format(saturdayLottoDrawTimestamp);
		String saturdayLottoDrawDate_Month = formatterMonth.format(saturdayLottoDrawTimestamp);

		saturdayLottoDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(saturdayLottoDrawDate_Day));
		String saturdayLottoDrawDate = saturdayLottoDrawDate_Weekday + ", " + saturdayLottoDrawDate_Day + " " + saturdayLottoDrawDate_Month;

		String ozLottoDrawDate_Weekday = formatterWeekday.format(ozLottoDrawTimestamp);
		String ozLottoDrawDate_Day = formatterDay.format(ozLottoDrawTimestamp);
		String ozLottoDrawDate_Month = formatterMonth.format(ozLottoDrawTimestamp);

		ozLottoDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(ozLottoDrawDate_Day));
		String ozLottoDrawDate = ozLottoDrawDate_Weekday + ", " + ozLottoDrawDate_Day + " " + ozLottoDrawDate_Month;

		String dorlaZoDrawDate_Weekday = formatterWeekday.format(dorlaZoDrawTimestamp);
		String dorlaZoDrawDate_Day = formatterDay.format(dorlaZoDrawTimestamp);
		String dorlaZoDrawDate_Month = formatterMonth.format(dorlaZoDrawTimestamp);

		dorlaZoDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(dorlaZoDrawDate_Day));
		String dorlaZoDrawDate = dorlaZoDrawDate_Weekday + ", " + dorlaZoDrawDate_Day + " " + dorlaZoDrawDate_Month;
		
		String powerballDrawDate_Weekday = formatterWeekday.format(powerballDrawTimestamp);
		String powerballDrawDate_Day = formatterDay.format(powerballDrawTimestamp);
		String powerballDrawDate_Month = formatterMonth.format(powerballDrawTimestamp);

		powerballDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(powerballDrawDate_Day));
		String powerballDrawDate = powerballDrawDate_Weekday + ", " + powerballDrawDate_Day + " " + powerballDrawDate_Month;		
		
		String weekdayWindfallDrawDate_Weekday = formatterWeekday.format(weekdayWindfallDrawTimestamp);
		String weekdayWindfallDrawDate_Day = formatterDay.format(weekdayWindfallDrawTimestamp);
		String weekdayWindfallDrawDate_Month = formatterMonth.format(weekdayWindfallDrawTimestamp);

		weekdayWindfallDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(weekdayWindfallDrawDate_Day));
		String weekdayWindfallDrawDate = weekdayWindfallDrawDate_Weekday + ", " + weekdayWindfallDrawDate_Day + " " + weekdayWindfallDrawDate_Month;

		// The sixth game follows the same pattern, using whichever timestamp the state check
		// chose.
		String lstDrawDate_Weekday = formatterWeekday.format(lstDrawTimestamp);
		String lstDrawDate_Day = formatterDay.format(lstDrawTimestamp);
		String lstDrawDate_Month = formatterMonth.format(lstDrawTimestamp);

		lstDrawDate_Day += OrdinalSuffix.forNumber(Integer.parseInt(lstDrawDate_Day));
		String lstDrawDate = lstDrawDate_Weekday + ", " + lstDrawDate_Day + " " + lstDrawDate_Month;
		
		// Parallel lists indexed by page: 0 loadObvaTecWidget, 1 loadOzLottoWidget, 2
		// loadPowerballWidget, 3 loadDorlaZoWidget, 4 loadWeekdayWindfallWidget, 5 the game chosen
		// by state.
		final ArrayList<String> homePageLabels = new ArrayList<>();
		final ArrayList<String> homePageAmounts = new ArrayList<>();		
		final ArrayList<Boolean> homePageVerifiedStatus = new ArrayList<>();
		final ArrayList<Integer> homePageHeadingIds = new ArrayList<>();

		// Follows the list order, not the order the dates were computed in: powerball comes before
		// dorlaZo here.
		final String[] drawDates = { saturdayLottoDrawDate, ozLottoDrawDate, powerballDrawDate, dorlaZoDrawDate, weekdayWindfallDrawDate, lstDrawDate };

		// Every page inflates this one layout; the per-position differences come only from the
		// data and the title code below.
		final int pageLayouts[] = { R.layout.home_widget_page };

		// Read once here; position 5's title uses this value so it agrees with the data picked for
		// that slot, while the other titles read the state name again per page.
		final String currentState = AppPrefs.getStateName(LotteryApplication.getAppContext());
		
		// Values are read once while the pager is set up and kept in the lists, so later changes
		// to the prefs appear only when setupPager runs again.
		homePageLabels.add(AppPrefs.loadObvaTecWidget(getActivity()).getSales());
		homePageLabels.add(AppPrefs.loadOzLottoWidget(getActivity()).getSales());
		homePageLabels.add(AppPrefs.loadPowerballWidget(getActivity()).getSales());		
		homePageLabels.add(AppPrefs.loadDorlaZoWidget(getActivity()).getSales());
		homePageLabels.add(AppPrefs.loadWeekdayWindfallWidget(getActivity()).getSales());
		
		homePageAmounts.add(AppPrefs.loadObvaTecWidget(getActivity()).getNextAmount());
		homePageAmounts.add(AppPrefs.loadOzLottoWidget(getActivity()).getNextAmount());		
		homePageAmounts.add(AppPrefs.loadPowerballWidget(getActivity()).getNextAmount());
		homePageAmounts.add(AppPrefs.loadDorlaZoWidget(getActivity()).getNextAmount());
		homePageAmounts.add(AppPrefs.loadWeekdayWindfallWidget(getActivity()).getNextAmount());
		
		homePageVerifiedStatus.add(AppPrefs.loadObvaTecWidget(getActivity()).isGuaranteed());
		homePageVerifiedStatus.add(AppPrefs.loadOzLottoWidget(getActivity()).isGuaranteed());		
		homePageVerifiedStatus.add(AppPrefs.loadPowerballWidget(getActivity()).isGuaranteed());
		homePageVerifiedStatus.add(AppPrefs.loadDorlaZoWidget(getActivity()).isGuaranteed());
		homePageVerifiedStatus.add(AppPrefs.loadWeekdayWindfallWidget(getActivity()).isGuaranteed());
		
		homePageHeadingIds.add(R.drawable.home_heading_lotto_sat);
		homePageHeadingIds.add(R.drawable.home_heading_oz_lotto);
		homePageHeadingIds.add(R.drawable.home_heading_powerball);
		homePageHeadingIds.add(R.drawable.home_heading_set_for_life);
		homePageHeadingIds.add(R.drawable.home_heading_weekday_windfall);
		
		// Appended after the five fixed games, which makes it index 5 in every list.
		if(currentState.equals(getString(R.string.nsw_state_name)))
		{
			homePageLabels.add(AppPrefs.loadRenveRaWidget(getActivity()).getSales());
			homePageAmounts.add(AppPrefs.loadRenveRaWidget(getActivity()).getNextAmount());
			homePageVerifiedStatus.add(AppPrefs.loadRenveRaWidget(getActivity()).isGuaranteed());
			homePageHeadingIds.add(R.drawable.home_heading_lotto_strike);
		}
		else
		{

			homePageLabels.add(AppPrefs.loadSuper66Widget(getActivity()).getSales());
			homePageAmounts.add(AppPrefs.loadSuper66Widget(getActivity()).getNextAmount());
			homePageVerifiedStatus.add(AppPrefs.loadSuper66Widget(getActivity()).isGuaranteed());
			homePageHeadingIds.add(R.drawable.home_heading_super66);
		}
		
		pager.setAdapter(new PagerAdapter()
		{	
			@Override
			public Object instantiateItem(final ViewGroup container, int currentPosition)
			{	
				// Inflated without attaching, because the page is added to the container
				// explicitly at the end of this method.
				View view = LayoutInflater.from(HomeFragment.this.getActivity()).inflate(pageLayouts[0], container, false);
				TextView resultOutput = view.findViewById(R.id.homeWidgetItemsView);
				TextView resultDrawOutput = view.findViewById(R.id.homeWidgetNumbersDrawnView);
				TextView resultAmountAboveNumbers = view.findViewById(R.id.homeWidgetAmountView);
				TextView widgetOutputDrawPrefixView = view.findViewById(R.id.homeWidgetDrawPrefixView);
				LinearLayout layoutViewTop = view.findViewById(R.id.homeWidgetTopLayout);
				LinearLayout layoutViewBottom = view.findViewById(R.id.homeWidgetBottomView);
				
				// Null values leave whatever text the layout already holds.
				if(drawDates[currentPosition] != null)
				{
					resultDrawOutput.setText(drawDates[currentPosition]);
				}
				
				if(homePageAmounts.get(currentPosition) != null)
				{
					resultAmountAboveNumbers.setText(homePageAmounts.get(currentPosition));
				}
				
				// Position picks both the heading drawable and an entry of the shuffled background
				// list, so the shuffle decides which background each game gets.
				layoutViewTop.setBackgroundResource(homePageHeadingIds.get(currentPosition));
				
				layoutViewBottom.setBackgroundResource(AppInfo.backgroundImageIds.get(currentPosition));
				
				// A non-guaranteed page first gets "*" after the layout's own text; if a label
				// exists it replaces that text, with "*" added to the HTML for non-guaranteed
				// pages. A guaranteed page with a label hides the prefix view and shows the label
				// alone.
				if(homePageVerifiedStatus.get(currentPosition) == false)
				{
					resultOutput.setText(resultOutput.getText() + "*");
				}
				
				if(homePageLabels.get(currentPosition) != null)
				{
					if(homePageVerifiedStatus.get(currentPosition) == true)
					{
						widgetOutputDrawPrefixView.setVisibility(View.GONE);
						
						resultOutput.setText(Html.fromHtml(homePageLabels.get(currentPosition)));
					}
					else
					{
						resultOutput.setText(Html.fromHtml(homePageLabels.get(currentPosition) + "*"));
					}
				}
				
				// Read fresh for each page and compared with the resource strings below.
				String currentStateName = AppPrefs.getStateName(LotteryApplication.getAppContext());
							
				String VIC = LotteryApplication.getAppContext().getString(R.string.victoria_state_name);
				String NSW = LotteryApplication.getAppContext().getString(R.string.nsw_state_name);
				String QLD = LotteryApplication.getAppContext().getString(R.string.qld_state_name);
				String SA = LotteryApplication.getAppContext().getString(R.string.sa_state_name);
				String TAS = LotteryApplication.getAppContext().getString(R.string.tasmania_state_name);
				String WA = LotteryApplication.getAppContext().getString(R.string.wa_state_name);
				String NT = LotteryApplication.getAppContext().getString(R.string.nt_state_name);
				
				TextView textViewLineOne = view.findViewById(R.id.homeWidgetLineOne);
				TextView textViewLineTwo = view.findViewById(R.id.homeWidgetLineTwo);
				
				// Default title shadow of radius 3; position 1 removes it again.
				textViewLineOne.setShadowLayer(3, 0f, 0f, Color.BLACK);
				textViewLineTwo.setShadowLayer(3, 0f, 0f, Color.BLACK);
				
				// Title per position; position 0 shows "SATURDAY" over "LOTTO", with "TATTS" at
				// size 48 for VIC, TAS or NT and "X LOTTO" as line two for SA.
				if(currentPosition == 0)
				{
					textViewLineOne.setText("SATURDAY");
					textViewLineTwo.setText("LOTTO");
					textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_36));
					textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_54));
					
					if(currentStateName.equals(NSW) || currentStateName.equals(QLD) || currentStateName.equals(SA) || currentStateName.equals(WA))
					{
						textViewLineOne.setText("SATURDAY");					
					}
					else if(currentStateName.equals(VIC) || currentStateName.equals(TAS) || currentStateName.equals(NT))
					{
						textViewLineOne.setText("TATTS");
						textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_48));						
					}
					
					if(currentStateName.equals(SA))
					{
						textViewLineTwo.setText("X LOTTO");
					}
				}
				else if(currentPosition == 1)
				{
					textViewLineOne.setText("OZ");
					textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_72));
					// Pixel offsets from the layout's position; each page is a freshly inflated
					// view, so the shift is applied once per page instance and does not build up.
					textViewLineOne.setX(textViewLineOne.getX() + 6);
					textViewLineOne.setY(textViewLineOne.getY() - 12);
					
					textViewLineTwo.setX(textViewLineTwo.getX() + 6);
					textViewLineTwo.setY(textViewLineTwo.getY() - 15);
					
					textViewLineTwo.setText("LOTTERY");
					textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_45));
					
					textViewLineOne.setTextColor(Color.parseColor("#00660a"));
					textViewLineTwo.setTextColor(Color.parseColor("#00660a"));
					
					textViewLineOne.setShadowLayer(0f, 0f, 0f, Color.BLACK);
					textViewLineTwo.setShadowLayer(0f, 0f, 0f, Color.BLACK);
				}
				else if(currentPosition == 2)
				{
					textViewLineOne.setText("POWER");
					textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_42));
					textViewLineTwo.setText("BALL");
					textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_45));
				}
				else if(currentPosition == 3)
				{
					textViewLineOne.setText("SET FOR");
					textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_42));
					textViewLineTwo.setText("LIFE");
					textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_60));
				}
				else if(currentPosition == 4)
				{
					// Position 4 uses a different title and sizes for WA than for every other
					// state.
					if(currentStateName.equals(WA))
					{
						textViewLineOne.setText("MILLIONAIRE");
						textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_30));
						textViewLineTwo.setText("MEDLEY");
						textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_54));
					}
					else
					{
						textViewLineOne.setText("WEEKDAY");
						textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_36));
						textViewLineTwo.setText("WINDFALL");
						textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_48));
					}
				}
				else if(currentPosition == 5)
				{
					// Uses the value captured in setupPager, matching the widget data chosen for
					// this slot.
					if(currentState.equals(HomeFragment.this.getString(R.string.nsw_state_name)))
					{
						textViewLineOne.setText("LOTTO");
						textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_45));
						textViewLineTwo.setText("STRIKE");
						textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_45));
					}
					else
					{
						textViewLineOne.setText("SUPER");
						textViewLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_45));
						textViewLineTwo.setText("66");
						textViewLineTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, LotteryApplication.getAppContext().getResources().getDimension(R.dimen.home_title_size_60));					
					}
				}
				
				// ViewPager needs instantiateItem to add the page itself and return a key; the
				// view is its own key, which isViewFromObject compares by identity.
				container.addView(view);
				return view;
			}
				
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				// The key is the page view, so removing it undoes the add in instantiateItem.
				container.removeView((View) object);
			}
				
			@Override
			public int getCount()
			{
				// Six pages, one for each entry in drawDates.
				return drawDates.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
		});	
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The shared bar may have been changed by another screen, so the menu is set up again on
		// each return.
		setupMenu();
		
		Logger.debug("fragment onResume (Home)");
	}
	
	/**
	 * Uses reflection over the public int fields of R.drawable to collect resource ids whose names
	 * start with a prefix chosen by the system display's pixel width: mdpi at 320 or less, hdpi
	 * above 320 up to 480, xhdpi above 480; a 720-pixel-wide screen, for example, takes only the
	 * xhdpi fields.
	 */
	public void loadBackgroundImages()
	{
		Field[] drawableFields = R.drawable.class.getFields();
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

		Logger.debug("adding background images");

		for(Field field : drawableFields)
		{
			if(field.getName().startsWith("home_bg_hdpi_"))
			{
				if(metrics.widthPixels <= 480 && metrics.widthPixels > 320)
				{	
					try
					{
						// getInt(null) reads the static field's resource id; if it throws, the
						// stack trace is printed and that field is skipped.
						AppInfo.backgroundImageIds.add(field.getInt(null));
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
			}

			if(field.getName().startsWith("home_bg_xhdpi") && metrics.widthPixels > 480)
			{
				try
				{
					AppInfo.backgroundImageIds.add(field.getInt(null));
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}

			if(field.getName().startsWith("home_bg_mdpi") && metrics.widthPixels <= 320)
			{
				try
				{
					AppInfo.backgroundImageIds.add(field.getInt(null));
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}
		
//		shuffles background images into random order
		Collections.shuffle(AppInfo.backgroundImageIds);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Logger.debug("fragment onActivityCreatedView (Home)");

		// Loaded from the app's assets and applied to the fixed headings only; pager page titles
		// keep their layout font.
		Typeface fontLight = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

		TextView homeWidgetHeadingTodaysNumbers = getView().findViewById(R.id.homeWidgetHeadingTodaysNumbers);
		TextView appNameText = getView().findViewById(R.id.appNameText);
		TextView homeWidgetHeadingResultsCheckProgress = getView().findViewById(R.id.homeWidgetHeadingResultsCheckProgress);
		TextView homeWidgetHeadingLastWeekWinnings = getView().findViewById(R.id.homeWidgetHeadingLastWeekWinnings);
		TextView homeWidgetHeadingNumbersMatched = getView().findViewById(R.id.homeWidgetHeadingNumbersMatched);
		TextView homeWidgetTotalWinningsText = getView().findViewById(R.id.homeWidgetTotalWinningsText);
		TextView homeWidgetToSpendText = getView().findViewById(R.id.homeWidgetToSpendText);

		homeWidgetHeadingTodaysNumbers.setTypeface(fontLight);
		appNameText.setTypeface(fontLight);
		homeWidgetHeadingResultsCheckProgress.setTypeface(fontLight);
		homeWidgetHeadingLastWeekWinnings.setTypeface(fontLight);
		homeWidgetHeadingNumbersMatched.setTypeface(fontLight);
		homeWidgetTotalWinningsText.setTypeface(fontLight);
		homeWidgetToSpendText.setTypeface(fontLight);

		// setupPager needs getView(), which exists once onCreateView has returned; setupMenu runs
		// after it and again in onResume.
		setupPager();

		setupMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			// Inflates with the activity's inflater instead of the one passed in, and leaves
			// attaching to the fragment manager.
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();

			Logger.debug("fragment onCreateView (Home)");

			return layoutInflater.inflate(R.layout.fragment_home, container, false);
	    }
}
