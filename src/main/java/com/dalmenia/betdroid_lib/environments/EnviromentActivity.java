/*
 * Shows each environment configuration as a swipeable page with a matching tab strip, lets the
 * user pick one, and saves the choice. onResume reloads the configs into the static list and the
 * EnvPages singleton, builds the pager and tabs, then restores the selected page and per-item
 * enabled flags from EnvPrefs. onPause writes the selected environment, its flags, all configs and
 * the edited-values XML back, unless the restart dialog was cancelled. Leaving after switching
 * page offers to apply and restart, which clears stored preference values, schedules a relaunch
 * 250 ms later through AlarmManager and ends the process.
 */
package com.dalmenia.betdroid_lib.environments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.ConfigTemplates;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;
import com.dalmenia.betdroid_lib.environments.config.EnvPages;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.eventbus.GcmEventListener;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnviromentActivity extends FragmentActivity implements TextWatcher, EnvTabsView.OnTabSelectListener,
        GcmEventListener
{
	public static final String TAG = "EnviromentActivity";

	private EnviromentPagerAdapter mEnvPagerAdapter;
	/**
	 * Static, so it is shared by every instance and replaced on each loadConfigs; its indexes
	 * match both the pager positions and the EnvPages page list.
	 */
	private static List<EnvironmentConfigData> configs;

	private EnvTabsView tabsView;

	/**
	 * Set by restore, page selection and name edits, and read by applyEnvironment; initUI declares
	 * a local of the same name, so its "Prod" fallback never reaches this field.
	 */
	protected String currentEnvName;

	/**
	 * True while the selected page differs from launchEnvIndex; onBackPressed uses it to decide
	 * whether to offer the restart dialog.
	 */
	private boolean envChanged;
	private ViewPager mViewPager;
	private EnvTabsAdapter tabsAdapter;
	private Button deleteEnv;
	private Button copyEnv;
	private Button restartEnv;
	private Button registerOnGcm;
	private int previousCopyIndex = -1;
	/**
	 * Page index selected when state was restored; it is the baseline for envChanged.
	 */
	private int launchEnvIndex;
	/**
	 * Set only by the dialog's cancel button; it stops onPause from saving and onBackPressed from
	 * showing the dialog again.
	 */
	private boolean isCancel = false;
	private TextView app_launch_time_txt;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Logger.i(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.envsrc_activity);
		initUI();
	}

    private void initUI() {
		Logger.v(TAG, "initUI GCM: OtherLevels trackingId is:"+TrackerHandler.getInstance().getTrackingId());
		app_launch_time_txt = (TextView) findViewById(R.id.app_launch_time_txt);
		app_launch_time_txt.setText("" + AppTimeStats.launchTime);

        mViewPager = (ViewPager) findViewById(R.id.enviroment_tab_pager);
        registerOnGcm = (Button) findViewById(R.id.register_on_gcm_env_button);

		// This value only labels the GCM button; an empty stored name is shown as "Prod".
		String currentEnvName = EnvPrefs.getCurrentEnvName(getApplicationContext());
		if( StringHelper.isEmptyString(currentEnvName))
		{
			currentEnvName = "Prod";
		}

		registerOnGcm.setText(getString(R.string.env_config_register_on_gcm)+" (" + currentEnvName + ")");
		InstrumentationCallbacks.setOnClickListenerCalled(registerOnGcm, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				registerOnGCM();
			}
		});
		deleteEnv = (Button) findViewById(R.id.delete_env_button);
		// Delete and copy stay hidden, but enableDeleteButton still toggles the delete button's
		// enabled state.
		deleteEnv.setVisibility(View.GONE);
		copyEnv = (Button) findViewById(R.id.copy_env_button);
		copyEnv.setVisibility(View.GONE);
		restartEnv = (Button) findViewById(R.id.restart_env_button);
	}

	@Override
	protected void onResume()
	{
		System.out.println("way01 EnviromentActivity.onResume ");
		super.onResume();
		// The order matters: the pager needs the EnvPages pages built by loadConfigs, and
		// restoring the selection needs both the pager adapter and tabsView.
		loadConfigs();
		initPager();
		initTabs();
		restoreStateAfterLoadConfig();
		// The pager position is used as an index into configs, which relies on the pager having
		// one page per config.
		enableDeleteButton(EnviromentActivity.configs.get(getCurrentEnvIndex()).isEditable());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		BetdroidApplication app = (BetdroidApplication) getApplication();
        // Registered here and unregistered in onPause, so GCM toasts appear only while this screen
        // is resumed.
        app.getEventBus().register(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration)
	{

		System.out.println("way01 EnviromentActivity.onConfigurationChanged ");
		super.onConfigurationChanged(newConfiguration);
		// Portrait puts the indicator 50 dp from the right edge; landscape and undefined use 150
		// dp. In both cases the indicator is 40 dp wide, for example from width minus 150 dp to
		// width minus 110 dp.
		switch (newConfiguration.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				moveIndicator(50);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				moveIndicator(150);
				break;
			case Configuration.ORIENTATION_UNDEFINED:
				moveIndicator(150);
				break;
		}
		
		int envIndex = getCurrentEnvIndex();
		enableDeleteButton(EnviromentActivity.configs.get(envIndex).isEditable());
		setTabPosition(envIndex);
	}

	private void moveIndicator(int dpSize){
		// Does nothing until initPager has created the adapter.
		if(mEnvPagerAdapter != null) {
			int width = mEnvPagerAdapter.getScreenWidth();
			ExpandableListView expListView = (ExpandableListView)getCurrentPage().findViewById(R.id.list_env_vars_list_view);
			expListView.setIndicatorBounds(width
					- mEnvPagerAdapter.GetDipsFromPixel(dpSize),
					width - mEnvPagerAdapter.GetDipsFromPixel(dpSize - 40));
		}
	}

	private void initPager()
	{
	    mEnvPagerAdapter = new EnviromentPagerAdapter(this, EnvPages.getInstance().getPages());
		mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mEnvPagerAdapter);
        mViewPager.setWillNotCacheDrawing(true);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Example: if the screen opened on index 2, swiping to 1 sets this to true, and
				// swiping back to 2 sets it to false.
				envChanged = position != launchEnvIndex;
				currentEnvName = EnviromentActivity.configs.get(position).getName();
				enableDeleteButton(EnviromentActivity.configs.get(position).isEditable());
				setTabPosition(position);
			}
		});
	}

	public void removeView(View view)
	{
		// The adapter returns the removed page's position. If that was the last page, the position
		// now equals the count, so selection steps back one. For example, removing index 2 of 3
		// selects index 1.
		int position = mEnvPagerAdapter.removeView(mViewPager, view);
		
		mEnvPagerAdapter.notifyDataSetChanged();
		
        int count = mEnvPagerAdapter.getCount();
        if( position == count)
        {
        	position = position - 1;
        }
				
        mViewPager.setCurrentItem(position);
	}

	public View getCurrentPage()
	{
		return mEnvPagerAdapter.getView(mViewPager.getCurrentItem());
	}

	private void initTabs()
	{
		tabsView = (EnvTabsView) findViewById(R.id.tabs_layout);
		tabsAdapter = new EnvTabsAdapter(getApplicationContext(), configs);
		tabsView.setAdapter(tabsAdapter);		
		// A tap moves both the pager and the tab strip; the returned 0 is not used here.
		tabsView.setOnTabSelectorListener(new EnvTabsView.OnTabSelectListener()
		{
			@Override
			public int onTabSelected(int position)
			{
				setAndSelectTabPosition(position);
				return 0;
			}
		});
	}

	public void setAndSelectTabPosition(int position)
	{
		setPagePosition(position);
		setTabPosition(position);
	}

	private void setPagePosition(int position)
	{
		mViewPager.setCurrentItem(position);
	}

	private void setTabPosition(int position)
	{
		tabsView.selectTab(position);
	}

	private void restoreStateAfterLoadConfig()
	{
		// Only null falls back to the first config. A stored name that matches no config gives
		// index -1, which the code below clamps to 0.
		currentEnvName = EnvPrefs.getCurrentEnvName(getApplicationContext());
		if(currentEnvName == null)
		{
			currentEnvName = EnviromentActivity.configs.get(0).getName();
		}
		// launchEnvIndex is set before the page is selected, so any onPageSelected this triggers
		// compares against the new baseline and leaves envChanged false.
		launchEnvIndex = Math.max(0, findIndexByEnvName(currentEnvName));
		setAndSelectTabPosition(launchEnvIndex);

		// restore states
		int index = findIndexByEnvName(currentEnvName);

		index = (index < 0) ? 0 : index;
		EnvironmentConfigData editedConfig = EnviromentActivity.configs.get(index);
		
		// The EnvPages pages run parallel to configs, so the same index gives the page data for
		// the restored environment.
		EnvPageData pageValuesData = (EnvPageData) EnvPages.getInstance().getPages().get(index);
		Context context = this.getApplicationContext();
		ConfigPageHolder<ItemStringValue> items = ConfigPageHolder.create();

		// Each optional string item gets its saved enabled flag, or the config's default if none
		// is saved. The flag is written to the page slot that ConfigPageHolder maps to the item's
		// full name.
		for (ConfigTemplates.StringItemOptional item : editedConfig.tags.stringItemsOptional)
		{
			boolean defaultValue = editedConfig.isValueEnabled(item);
			boolean isEnabled = EnvPrefs.isConfigItemEnabled(context, item, defaultValue);
			pageValuesData.setValueEnabled(items.getItemHolder(item.getFullName()).getIndex(), isEnabled);
		}
	}

	/**
	 * Case-insensitive linear search that returns the first match, or -1 when configs is null or
	 * nothing matches. For example, "prod" finds a config named "Prod".
	 */
	private int findIndexByEnvName(String name)
	{
		int index = -1;
		
		if(configs != null)
		{
			for (EnvironmentConfigData config : configs)
			{
				if (config.getName().equalsIgnoreCase(name))
				{
					index = configs.indexOf(config);
					break;
				}
			}
		}

		return index;
	}

	private int getCurrentEnvIndex()
	{
		return mViewPager.getCurrentItem();
	}

	private void registerOnGCM() {
		BetdroidApplication app = (BetdroidApplication) getApplication();
		app.registerOnGCM(false);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// isCancel is never cleared in this class, so after a cancel every later pause of this
		// instance skips saving.
		if(!isCancel)
		{
			applyEnvironment();
		}
		BetdroidApplication app = (BetdroidApplication) getApplication();
        app.getEventBus().unregister(this);
	}

	private void loadConfigs()
	{
		EnviromentActivity.configs = EnvironmentConfigManager.loadAllConfigs(getApplicationContext());
		Logger.e("way01","EnviromentActivity.loadConfigs configs"+ Arrays.toString(EnviromentActivity.configs.toArray()));
		EnvironmentConfigData activeConfig = EnvironmentConfigManager.getCurrentEnvironmentConfig(getApplicationContext());		
		String savedEditedData = EnvPrefs.getEditedData(getApplicationContext());
		// Pages are built with the active environment's name and the previously saved edited XML,
		// so earlier edits appear again.
		EnvPages.getInstance().init(configs, activeConfig.getName(), savedEditedData);
	}

	private void applyEnvironment()
	{
		// The same lookup and clamp-to-0 as in restore, so a renamed or missing name saves the
		// first config.
		int index = findIndexByEnvName(currentEnvName);
		index = (index < 0) ? 0 : index;
		EnvironmentConfigData editedConfig = EnviromentActivity.configs.get(index);		
		EnvPageData pageValuesData = (EnvPageData) EnvPages.getInstance().getPages().get(index);
		Context context = this.getApplicationContext();
		ConfigPageHolder<ItemStringValue> items = ConfigPageHolder.create();
    	List<Tuple.AB<String, Boolean>> tuples = new ArrayList<Tuple.AB<String, Boolean>>();

    	// Collects a (full name, enabled) pair for each optional item, reading the flag from the
    	// page slot mapped to that name.
    	for (ConfigTemplates.StringItemOptional item : editedConfig.tags.stringItemsOptional)
		{
			int i = items.getItemHolder(item.getFullName()).getIndex();
			tuples.add(Tuple.of(item.getFullName(), Boolean.valueOf(pageValuesData.isValueEnabled(i))));
		}

		// Persists the selected name with its flags, all configs (including names changed through
		// saveEnvName), and the edited values of every page as XML.
		EnvPrefs.setCurrentEnv(context, currentEnvName, tuples);
		EnvironmentConfigManager.saveCustomConfig(getApplicationContext(), EnviromentActivity.configs);
		String editedValues = EnvPages.getInstance().buildAllEditedValuesXml();
		EnvPrefs.setEditedData(context, editedValues);
	}	
	
	private void showRestartApplicationDialog()
	{
		UiHelper.showDialog(
				EnviromentActivity.this,
				getBaseContext().getString(R.string.apply_env_and_restart),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						applyEnvRestartApp(null);
					}
				}, 
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// onBackPressed is called again with isCancel now true, so the activity
						// closes without the dialog, and onPause skips saving.
						isCancel = true;
						onBackPressed();
					}
	
				}, 
				getBaseContext().getString(R.string.login_cancel_button_text));	
	}

	private void restartApp() {
		applyEnvironment();
		// clear SharedPreferences
		Prefs.removePreStoreReqValues(EnviromentActivity.this);
		Prefs.setLastAvailableInitConfigHost(EnviromentActivity.this, null);
		Prefs.setLobbyurl(EnviromentActivity.this, null);
		Prefs.setNewInstallID(EnviromentActivity.this, null);
		Prefs.setLastAvailableConfigHost(EnviromentActivity.this, null);
		Prefs.cleatKenisisData(this);
        Prefs.clearKibanaEnableEventsData(this);
		
		// Schedules the launcher activity on the wall clock 250 ms from now. System.exit then ends
		// this process, so the alarm starts a fresh one.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent,
		PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		
		final int PENDING_DELAY = 250;
		long currentTime = System.currentTimeMillis();
		mgr.set(AlarmManager.RTC, currentTime + PENDING_DELAY, restartIntent);
		System.exit(0);
	}

	@Override
	public void onBackPressed()
	{
		// The dialog appears only after a page switch that has not been cancelled; otherwise back
		// works as normal.
		if(envChanged && !isCancel)
		{
			showRestartApplicationDialog();
		}
		else
		{
			super.onBackPressed();			
		}
	}

	public void applyEnvRestartApp(View view)
	{
		applyEnvironment();
		clearCookies();
		restartApp();
	}

	private void clearCookies() {
	}

	private void copyEnvironmet() {
	}

	private void deleteEnvironmet() {
	}

	private void onEnvironmentChanged()
	{
		enableRestartButton(envChanged);
	}

	private void enableRestartButton(boolean enabled)
	{
		restartEnv.setEnabled(enabled);
		restartEnv.setClickable(enabled);
	}

	private void enableDeleteButton(boolean enabled)
	{
		deleteEnv.setEnabled(enabled);
		deleteEnv.setClickable(enabled);
	}

	private void enableCopyButton(boolean enable) {
		copyEnv.setEnabled(enable);
		copyEnv.setClickable(enable);
	}

	public void saveEnvName(CharSequence charSequence)
	{
		// Called on every text change. The name is applied to the config at the current pager
		// position, and an empty text keeps that config's existing name.
		View tab = tabsView.getTabViewAtIndex(getCurrentEnvIndex());
		if (tab != null)
		{
			String envName = charSequence.toString();
			if (StringHelper.isEmptyString(charSequence.toString()))
			{
				envName = configs.get(getCurrentEnvIndex()).getName();				
			}
			configs.get(getCurrentEnvIndex()).setName(envName);

			// Keeping currentEnvName in step lets applyEnvironment find the renamed config by its
			// new name.
			currentEnvName = envName;

			final TextView nametab = (TextView)tab.findViewById(R.id.tab_name);			
			// The tab label is set through the view's message queue with the text exactly as
			// typed.
			nametab.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					nametab.setText(charSequence);
				}
			});
		}		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		saveEnvName(s);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public int onTabSelected(int position)
	{
		// Moves only the pager; its onPageSelected listener then selects the matching tab.
		setPagePosition(position);
		return 0;
	}

	@Override
	public void onEventMainThread(GcmEvent event)
	{
		// A start event shows a fixed message; a finished event picks the success or failure
		// message from isSuccessfull.
		if(event.getType() == GcmEvent.EventType.REGISTRATION_STARTED){
			Toast.makeText(this, getString(R.string.env_config_gcm_regisration_started), Toast.LENGTH_SHORT).show();
		}else if(event.getType() == GcmEvent.EventType.REGISTRATION_FINISHED){
			Toast.makeText(this, 
					getString(event.isSuccessfull()?R.string.env_config_gcm_regisration_finished_successfully:R.string.env_config_gcm_regisration_finished_with_fail), 
					Toast.LENGTH_SHORT).show();
		}
	}
}
