/*
 * Builds and drives the app's slide-out menu: a list of MenuItem rows taken from a logged-out base
 * list or a logged-in base list, plus a group of cross-sale app shortcut views. The constructor
 * fills both base lists from feature flags. updateItems runs on every resume and on each bonus or
 * free-spin count change. It patches those lists, filters them through a per-MenuType visibility
 * array, adds offer, free-bet, casino, free-spin and alert rows, and hands the result to the
 * adapter. A row tap stores the item in one shared MenuActionTask, which dispatches on the item's
 * MenuType when run. The host must be a HomeActivity, and onCreateView must run before
 * updateItems, because it creates the adapter and finds the cross-sale container.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.ISmartItem;
import com.dalmenia.betdroid_lib.adapters.ItemHolder;
import com.dalmenia.betdroid_lib.adapters.SmartItemsListAdapter;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.freebet.FreebetStorage;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CrossSaleConfigData;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.pos.MyFreeSpins;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.prefs.PrefsSubActivity;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.MenuListener;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.view.Badge;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.OnPressedTouchListener;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens for bonus and free-spin count changes so badge rows are rebuilt. The registration lasts
 * only from onResume to onPause.
 */
public class AppMenuFragment extends Fragment implements MyBonuses.CountChangeListener, MyFreeSpins.CountChangeListener {

    /**
     * Resolved when the class is loaded. The MenuType icons and every field initializer below read
     * from it, so the application instance must exist before this class is first used.
     */
    private static final BetdroidApplication app = BetdroidApplication.instance();

    /**
     * Identifies each kind of menu row and carries the glyph drawn in the row's icon TextView. Its
     * ordinal indexes mItemsVisibleStates, which is sized from values(), so adding or reordering
     * constants keeps the array aligned.
     */
    public enum MenuType {
        UserInfo("\uea56"),

        AccountInfo("\uea56"),
        AccountVerification("\uea77"),
        Promotions("\uea2e"),
        /**
         * This icon is read from the brand config once, when the enum is initialised. Casino and
         * CrossSaleOffer do the same; a later change in brand config does not reach these
         * constants.
         */
        MyBets(app.getBrandConfig().getActionBarMyBetsIcon()),
        MyAlerts("\ue982"),
        BettingSettings("\uea63"),
        MyBonuses("\uea53"),
        MyBonusHistory("\ue957"),

        Cashier("\ue95b"),
        ResponsibleGaming("\uea60"),
        OptionUpdate("\uea66"),
        Settings("\uea63"),
        EnvSettings("\uea64"),
        Help("\uea5b"),
        LogOut("\uea4c"),

        LogIn("\ue97f"),

        Casino(app.getBrandConfig().getCasinoIcon()),
        CrossSaleOffer(app.getBrandConfig().getHomeIcon()),
        MyFreeBets("\uea40"),
        MyFreeSpins("\ue938"),
        FeedBack("\ue96c"),
        Deposit("\ue95b");

        /**
         * Public and non-final, so any code holding a constant can replace the glyph shown for
         * every row of that type.
         */
        public String icon;

        MenuType(String icon) {
            this.icon = icon;
        }

    }

    /**
     * Created in onCreateView and null before it, so updateItems and the count callbacks need the
     * view to exist.
     */
    private SmartItemsListAdapter<MenuItem, MenuItemHolder> listAdapter;

    /**
     * Special rows with their own view types (1 user, 2 login button, 3 deposit button), each
     * bound from its own row layout. The same instances are reused on every rebuild.
     */
    private MenuItemUser mMenuItemUser = new MenuItemUser();
    private MenuItemLoginButton mMenuItemLoginButton = new MenuItemLoginButton();
    private MenuItemDepositButton mMenuItemDepositButton = new MenuItemDepositButton();

    /**
     * A disabled alert row for the logged-out list and an enabled one for the logged-in list.
     * updateMyAlertsItem swaps between them by identity.
     */
    private MenuItem mMenuItemAlertsDefault = new MenuItem(MenuType.MyAlerts, app.getString(R.string.string_empty), false);
    private MenuItem mMenuItemAlertsLogedIn = new MenuItem(MenuType.MyAlerts, app.getString(R.string.string_empty), true);

    /**
     * These two never sit in a base list. updateItems adds them to each freshly built list
     * depending on login state and counts.
     */
    private MenuItem mMenuItemMyFreeBets = new MenuItem(MenuType.MyFreeBets, app.getString(R.string.string_empty), true);
    private MenuItem mMenuItemMyFreeSpins = new MenuItem(MenuType.MyFreeSpins, app.getString(R.string.string_empty), true);

    private MenuListener mMenuListener;

    private ViewGroup mCrossSaleContainer;
    private View mCrossSaleDivider;

    /**
     * Paired rows for the two base lists: the logged-out copy is disabled, so it is drawn in the
     * disabled colour and MenuActionTask.run ignores its tap.
     */
    private final MenuItem MENU_ITEM_FEEDBACK_ENABLE = new MenuItem(MenuType.FeedBack, app.getString(R.string.string_empty), true);
    private final MenuItem MENU_ITEM_FEEDBACK_DISABLE = new MenuItem(MenuType.FeedBack, app.getString(R.string.string_empty), false);
    /**
     * A single instance shared by both base lists, so the promotions row stays enabled even when
     * logged out.
     */
    private final MenuItem MENU_ITEM_PROMOTIONS = new MenuItem(MenuType.Promotions, app.getString(R.string.string_empty), true);
    private MenuItem MENU_ITEM_MY_BONUSES_ENABLE = new MenuItem(MenuType.MyBonuses, app.getString(R.string.string_empty), true);
    private MenuItem MENU_ITEM_MY_BONUSES_DISABLE = new MenuItem(MenuType.MyBonuses, app.getString(R.string.string_empty), false);
    private MenuItem MENU_ITEM_MY_BONUS_HISTORY_ENABLE = new MenuItem(MenuType.MyBonusHistory, app.getString(R.string.string_empty), true);
    private MenuItem MENU_ITEM_MY_BONUS_HISTORY_DISABLE = new MenuItem(MenuType.MyBonusHistory, app.getString(R.string.string_empty), false);
    /**
     * Only ever inserted into the logged-in list, and only while needAccountVerificationMenuItem
     * returns true.
     */
    private final MenuItem MENU_ITEM_ACCOUNT_VERIFICATION = new MenuItem(MenuType.AccountVerification, app.getString(R.string.app_menu_account_verification), true);

    /**
     * Base lists for the logged-out and logged-in states. The update methods insert and remove
     * rows in them in place. Matching is by object identity, because MenuItem does not override
     * equals.
     */
    private List<MenuItem> ITEMS_DEFAULT = new ArrayList<>();
    private List<MenuItem> ITEMS_LOGGED_IN = new ArrayList<>();
    /**
     * Offer rows filled by addCrossSaleOfferItem and emptied by clearSaleOfferItems. They are
     * appended after the filtered base rows while the more-apps feature is on.
     */
    private List<MenuItem> ITEMS_SALE_OFFER = new ArrayList<>();

    /**
     * One task reused for every tap; each tap overwrites its item before it is handed to the
     * listener.
     */
    private MenuActionTask mMenuActionTask = new MenuActionTask();


    /**
     * Builds both base lists in display order. The live-alerts and rate-app rows are added only if
     * their features are on at construction; updateFeedbackItem later brings the rate-app rows in
     * line with the current config.
     */
    public AppMenuFragment() {
        super();

        MenuItem MENU_ITEM_RESP_GAMING = new MenuItem(MenuType.ResponsibleGaming, app.getString(R.string.string_empty), true);
        // Both lists share this update row object. Whether it shows is decided on each rebuild by
        // its visibility slot, not by list membership.
        MenuItem MENU_ITEM_UPDATE = new MenuItem(MenuType.OptionUpdate, app.getString(R.string.string_empty), true);

        // The logged-out list starts with the login button. Most of its ordinary rows are created
        // disabled, so they render greyed and do nothing when tapped; Help, Settings, the shared
        // rows and the login button stay enabled.
        ITEMS_DEFAULT.add(mMenuItemLoginButton);
        ITEMS_DEFAULT.add(new MenuItem(MenuType.MyBets, app.getString(R.string.string_empty), false));

        if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts())
            ITEMS_DEFAULT.add(mMenuItemAlertsDefault);

        ITEMS_DEFAULT.add(new MenuItem(MenuType.BettingSettings, app.getString(R.string.string_empty), false));
        ITEMS_DEFAULT.add(new MenuItem(MenuType.AccountInfo, app.getString(R.string.string_empty), false));
        ITEMS_DEFAULT.add(new MenuItem(MenuType.Help, app.getString(R.string.string_empty), true));

        if (AppConfig.instance().getFeedbackConfig().isEnableRateAppMenuItem())
            ITEMS_DEFAULT.add(MENU_ITEM_FEEDBACK_DISABLE);

        ITEMS_DEFAULT.add(new MenuItem(MenuType.Settings, app.getString(R.string.string_empty), true));
        ITEMS_DEFAULT.add(new MenuItem(MenuType.Cashier, app.getString(R.string.string_empty), false));
        ITEMS_DEFAULT.add(MENU_ITEM_RESP_GAMING);
        ITEMS_DEFAULT.add(MENU_ITEM_UPDATE);

        // The logged-in list starts with the user row and the deposit button, so index 2 is its
        // first ordinary row. That is where updateItems puts free bets and where
        // updateMyAlertsItem inserts alerts.
        ITEMS_LOGGED_IN.add(mMenuItemUser);
        ITEMS_LOGGED_IN.add(mMenuItemDepositButton);
        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.MyBets, app.getString(R.string.string_empty), true));

        if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts())
            ITEMS_LOGGED_IN.add(mMenuItemAlertsLogedIn);

        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.BettingSettings, app.getString(R.string.string_empty), true));
        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.AccountInfo, app.getString(R.string.string_empty), true));
        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.Help, app.getString(R.string.string_empty), true));

        if (AppConfig.instance().getFeedbackConfig().isEnableRateAppMenuItem())
            ITEMS_LOGGED_IN.add(MENU_ITEM_FEEDBACK_ENABLE);

        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.Settings, app.getString(R.string.string_empty), true));
        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.Cashier, app.getString(R.string.string_empty), true));
        ITEMS_LOGGED_IN.add(new MenuItem(MenuType.LogOut, app.getString(R.string.string_empty), true));
        ITEMS_LOGGED_IN.add(MENU_ITEM_UPDATE);

        // Runs after mItemsVisibleStates is allocated, because Java runs all field initializers
        // before the constructor body wherever they are declared. Every type starts visible except
        // ResponsibleGaming, which follows a boolean resource, and OptionUpdate, which updateItems
        // recomputes.
        Arrays.fill(mItemsVisibleStates, true);
        mItemsVisibleStates[MenuType.ResponsibleGaming.ordinal()] = BetdroidApplication.instance().getResources().getBoolean(R.bool.responsible_gaming_menu_item);
        mItemsVisibleStates[MenuType.OptionUpdate.ordinal()] = false;// show when necessary
    }

    /**
     * Visibility per MenuType, indexed by ordinal. It filters only the rows copied from the base
     * lists. Offer, casino, free-bet, free-spin and alert rows added afterwards are not checked
     * against it.
     */
    private boolean[] mItemsVisibleStates = new boolean[MenuType.values().length];

    /**
     * Takes effect on the next updateItems call and does not rebuild the list itself. The
     * OptionUpdate slot is overwritten on every rebuild, so a value set here for it does not last.
     */
    public void setMenuItemVisibility(MenuType menuType, boolean isVisible) {
        mItemsVisibleStates[menuType.ordinal()] = isVisible;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the menu layout, builds the adapter, attaches it with the logged-out rows, then
        // finds the cross-sale container and divider that updateCrossSaleData fills.
        View v = inflater.inflate(R.layout.frag_app_menu_layout, container, false);

        // Row layouts listed in the same order as the getViewType values 0 to 3: ordinary row,
        // user, login button, deposit button.
        int[] rowViews = {
                R.layout.list_item_app_menu,
                R.layout.list_item_user_app_menu,
                R.layout.list_item_login_button_app_menu,
                R.layout.list_item_deposit_button_app_menu
        };

        listAdapter = new SmartItemsListAdapter<MenuItem, MenuItemHolder>(getActivity().getBaseContext(), rowViews) {

            @Override
            protected void setContentOfItemToView(View convertView, MenuItem item, MenuItemHolder holder) {

                // The user row shows only the display name. Login and deposit button rows keep
                // their layout as inflated and bind nothing.
                if (item.getViewType() == 1) {
                    holder.label.setText(((MenuItemUser) item).labelStr);
                } else if (item.getViewType() == 2 || item.getViewType() == 3) {

                } else {
                    // An ordinary row resets every field first. convertView may be a reused row,
                    // and a view last used for a badged or marked row would otherwise keep that
                    // state.
                    holder.icon.setText(item.getMenuType().icon);
                    holder.label.setText(item.label);
                    holder.labelRight.setVisibility(View.INVISIBLE);
                    holder.countBadge.setVisibility(View.GONE);
                    holder.countBadge.setTypeface(Typeface.DEFAULT_BOLD);

                    // Enabled rows get the normal text colour and disabled rows the greyed one.
                    // The Casino branch below overrides this.
                    int textColor = ContextCompat.getColor(AppMenuFragment.this.getContext(), item.enabled ? R.color.app_menu_text : R.color.app_menu_text_disabled);

                    holder.icon.setTextColor(textColor);
                    holder.label.setTextColor(textColor);

                    // Offer rows show the right-hand marker only when their data flags them as
                    // new.
                    if (item.data instanceof CrossSaleOfferData) {
                        if (((CrossSaleOfferData) item.data).isShowNew()) {
                            holder.labelRight.setVisibility(View.VISIBLE);
                            String newNotice = AppMenuFragment.this.getResources().getString(R.string.string_empty).toUpperCase();
                            holder.labelRight.setText(newNotice);
                        }
                    }

                    // The free-bet badge is shown whatever the count, even zero. The free-spin and
                    // bonus badges below appear only for a count above zero.
                    if (item.getMenuType() == MenuType.MyFreeBets) {
                        holder.countBadge.setCount(app.getFreebetStorage().getCount());
                        holder.countBadge.setVisibility(View.VISIBLE);

                        int badgeBackground = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.freebet_badge_background);
                        int badgeTextColor = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.freebet_badge_text);

                        holder.countBadge.setBadgeColor(badgeBackground);
                        holder.countBadge.setCounterColor(
                                badgeTextColor
                        );
                    }

                    if (item.getMenuType() == MenuType.MyFreeSpins) {
                        int freeSpinsCount = app.getMyFreeSpins().getCount();
                        if (freeSpinsCount > 0) {
                            holder.countBadge.setCount(freeSpinsCount);
                            holder.countBadge.setVisibility(View.VISIBLE);

                            int badgeBackground = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.my_freespins_badge_background);
                            int badgeTextColor = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.my_freespins_badge_text);

                            holder.countBadge.setBadgeColor(badgeBackground);
                            holder.countBadge.setCounterColor(badgeTextColor);
                        }
                    }

                    if (item.getMenuType() == MenuType.MyBonuses) {
                        int myBonusesCount = app.getMyBonuses().getCount();
                        if (myBonusesCount > 0) {
                            holder.countBadge.setCount(myBonusesCount);
                            holder.countBadge.setVisibility(View.VISIBLE);

                            int badgeBackground = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.my_bonuses_badge_background);
                            int badgeTextColor = ContextCompat.getColor(AppMenuFragment.this.getContext(), R.color.my_bonuses_badge_text);

                            holder.countBadge.setBadgeColor(badgeBackground);
                            holder.countBadge.setCounterColor(badgeTextColor);
                        }
                    }

                    // the casino item is always highlighted
                    if (item.getMenuType() == MenuType.Casino) {
                        final int color = ContextCompat.getColor(AppMenuFragment.this.getContext(),R.color.app_menu_highlighted_item);
                        holder.icon.setTextColor(color);
                        holder.label.setTextColor(color);
                    }

                    // Enabled state goes to the whole row as well as its text views, so pressed
                    // and disabled drawable states follow item.enabled.
                    convertView.setEnabled(item.enabled);
                    holder.icon.setEnabled(item.enabled);
                    holder.label.setEnabled(item.enabled);
                    holder.labelRight.setEnabled(item.enabled);


                }

                // Each row's label gets the MenuType name as content description, for example
                // MyBets, so rows can be found by type. The null check covers layouts without a
                // label view.
                if (holder.label != null)
                    holder.label.setContentDescription(item.id.name());
            }

            @Override
            protected void onListItemClick(View view, MenuItem item, MenuItemHolder holder) {

                // The task is handed to the listener's toggleAppMenu together with false. The
                // listener decides when the task runs.
                mMenuActionTask.setMenuItem(item);
                mMenuListener.toggleAppMenu(mMenuActionTask, false);
            }

            @Override
            protected AppMenuFragment.MenuItemHolder newItemHolder(View convertView, MenuItem item, View.OnClickListener listener) {
                // The adapter's click listener is passed to InstrumentationCallbacks for the row
                // view, and the holder caches the row's child views for later binds.
                InstrumentationCallbacks.setOnClickListenerCalled(convertView, listener);
                AppMenuFragment.MenuItemHolder returnValue = new MenuItemHolder();
                returnValue.label = (TextView) convertView.findViewById(R.id.label);
                returnValue.labelRight = (TextView) convertView.findViewById(R.id.label_right);
                returnValue.countBadge = (Badge) convertView.findViewById(R.id.label_count);

                // The user row layout has no icon view, so its holder's icon stays null. The bind
                // code never reads icon for view type 1.
                if (item.getViewType() != 1)
                    returnValue.icon = (TextView) convertView.findViewById(R.id.icon);

                return returnValue;
            }
        };

       // Starts with the logged-out rows; the updateItems call in onResume replaces them with the
       // set that fits the login state.
       listAdapter.updateData(ITEMS_DEFAULT);

        ListView list = (ListView) v.findViewById(R.id.app_menu_list);
        list.setAdapter(listAdapter);

        mCrossSaleContainer = (ViewGroup) v.findViewById(R.id.app_menu_cross_sale_contaier);
        mCrossSaleDivider = v.findViewById(R.id.app_menu_cross_sale_divider);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a host that implements MenuListener sets the listener. Both row taps and cross-sale
        // taps call it.
        if (activity instanceof MenuListener) {
            mMenuListener = (MenuListener) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds before registering. Each count listener then calls updateItems again, so the
        // list reflects counts at resume and any change until onPause.
        updateItems();
        app.getMyBonuses().addCountListener(this);
        app.getMyFreeSpins().addCountListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no count callback rebuilds the list while
        // paused.
        app.getMyBonuses().removeCountListener(this);
        app.getMyFreeSpins().removeCountListener(this);
    }

    /**
     * Rebuilds the rendered list from current state. It patches the base lists and cross-sale
     * views, then uses the logged-in list only when the activity reports a login and user data
     * exists. It filters that list by visibility, adds the extra rows and pushes the result to the
     * adapter.
     */
    public void updateItems() {
        updateCrossSaleData();
        updateFeedbackItem();
        updatePromotionsItem();
        updateMyBonusItems();
        updateMyBonusItems();
        updateAccountVerificationItem();

        // Labels are cleared before state is read, so a logged-out rebuild never keeps the
        // previous username.
        mMenuItemUser.labelStr = "";
        mMenuItemLoginButton.labelStr = "";

        List<MenuItem> currentItems = ITEMS_DEFAULT;

        // Casts without a check, so the host must be a HomeActivity. This local app shadows the
        // static field; the casino row below names the static one explicitly.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        final boolean isLoggedIn = homeActivity.isLoggedIn();
        BetdroidApplication app = homeActivity.getBetdroidApplication();

        // Both conditions are needed. A logged-in user without user data still gets the logged-out
        // list, while the free-bet and free-spin checks below use isLoggedIn alone.
        if (isLoggedIn && app.getUserData() != null) {
            mMenuItemUser.labelStr = app.getUserData().getDisplayingUsername();
            currentItems = ITEMS_LOGGED_IN;
        }

        UpdateStatus updateStatus = app.getUpdateStatus();
        // Recomputed on every rebuild, so the update row shows only while the status is optional
        // and goes away when the status changes.
        mItemsVisibleStates[MenuType.OptionUpdate.ordinal()] = (updateStatus == UpdateStatus.optional);

        List<MenuItem> items = new ArrayList<>();

        // Filtering copies into a fresh list, so the inserts and removals below never touch the
        // base lists.
        for (MenuItem menuItem : currentItems) {
            if (mItemsVisibleStates[menuItem.id.ordinal()]) {
                items.add(menuItem);
            }
        }

        // append cross-sale offers
        if (AppConfig.instance().getFeaturesConfig().isEnableMoreAppsLink()) {
            items.addAll(ITEMS_SALE_OFFER);
        }


        FreebetStorage freebetStorage = app.getFreebetStorage();
        // Inserted at index 2, after the first two rows, which are the user row and deposit button
        // when logged in. The list must hold at least two rows here, or add throws
        // IndexOutOfBoundsException.
        if (isLoggedIn && !freebetStorage.isEmpty())
            items.add(2, mMenuItemMyFreeBets);
        else
            items.remove(mMenuItemMyFreeBets);


        // A new Casino row is built on every rebuild, so the contains checks below can match only
        // this instance.
        MenuItem casinoItem = new MenuItem(MenuType.Casino, AppMenuFragment.app.getString(R.string.string_empty), true);

        if (app.getCasinoController() != null && app.getCasinoController().isEnabled()) {
            // When offer rows were appended and the last one is present, the casino row goes just
            // before that last offer; otherwise it goes to the end. Example: offers A and B
            // appended give ..., A, Casino, B.
            if(ITEMS_SALE_OFFER.size() > 0){
                MenuItem lastItem = ITEMS_SALE_OFFER.get(ITEMS_SALE_OFFER.size()-1);
                if(lastItem != null && items.contains(lastItem)){
                    items.add(items.indexOf(lastItem),casinoItem);
                }
            }

            if(!items.contains(casinoItem)) {
                items.add(casinoItem);
            }
        } else {
            if (items.contains(casinoItem)) {
                items.remove(casinoItem);
            }
        }

        MyFreeSpins myFreeSpins = app.getMyFreeSpins();
        // Free spins go at the end, after the casino row, and only for a logged-in user with the
        // feature on and a count above zero.
        if (isLoggedIn && AppConfig.instance().getFeaturesConfig().isEnableFreeSpins() && myFreeSpins.getCount() > 0)
            items.add(mMenuItemMyFreeSpins);
        else
            items.remove(mMenuItemMyFreeSpins);

        // Runs last, so the alert row is inserted at index 2 of the final list.
        updateMyAlertsItem(items);

        listAdapter.updateDataAndNotifyDataSetChanged(items);
    }

    /**
     * When live alerts are on, makes sure the alert row for the current login state is present: it
     * inserts that row at index 2 and drops the other variant. Login state comes from the
     * activity, so a logged-in user without user data gets the logged-out list with its alert row
     * swapped for the enabled one.
     */
    private void updateMyAlertsItem(List<MenuItem> items) {
        boolean isLoggedIn = ((HomeActivity) getActivity()).isLoggedIn();

        if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts()) {
            if (!isLoggedIn && !items.contains(mMenuItemAlertsDefault)) {
                items.add(2, mMenuItemAlertsDefault);
                items.remove(mMenuItemAlertsLogedIn);
            }
            if (isLoggedIn && !items.contains(mMenuItemAlertsLogedIn)) {
                items.add(2, mMenuItemAlertsLogedIn);
                items.remove(mMenuItemAlertsDefault);
            }
        }
    }

    /**
     * Keeps the rate-app rows in line with the current feedback config. Each missing row is
     * inserted just after Help in its base list, with its enabled flag reset; both rows are
     * removed when the feature is off. If Help is missing, the index is -1 and the row goes to
     * index 0.
     */
    private void updateFeedbackItem() {
        if (AppConfig.instance().getFeedbackConfig().isEnableRateAppMenuItem()) {
            if (!ITEMS_DEFAULT.contains(MENU_ITEM_FEEDBACK_DISABLE)) {
                int index = getPositionOfMenuType(ITEMS_DEFAULT, MenuType.Help);
                MENU_ITEM_FEEDBACK_DISABLE.enabled = false;
                ITEMS_DEFAULT.add(index + 1, MENU_ITEM_FEEDBACK_DISABLE);
            }
            if (!ITEMS_LOGGED_IN.contains(MENU_ITEM_FEEDBACK_ENABLE)) {
                int index = getPositionOfMenuType(ITEMS_LOGGED_IN, MenuType.Help);
                MENU_ITEM_FEEDBACK_ENABLE.enabled = true;
                ITEMS_LOGGED_IN.add(index + 1, MENU_ITEM_FEEDBACK_ENABLE);
            }

        } else {
            ITEMS_DEFAULT.remove(MENU_ITEM_FEEDBACK_DISABLE);
            ITEMS_LOGGED_IN.remove(MENU_ITEM_FEEDBACK_ENABLE);
        }
    }

    /**
     * Inserts the shared promotions row just before AccountInfo in each base list. Example: with
     * AccountInfo at index 4, promotions lands at 4 and AccountInfo moves to 5. If AccountInfo is
     * missing, the index is -1 and add throws IndexOutOfBoundsException.
     */
    private void updatePromotionsItem() {
        if (AppConfig.instance().getFeaturesConfig().isEnableMyPromotions()) {
            if (!ITEMS_DEFAULT.contains(MENU_ITEM_PROMOTIONS)) {
                int index = getPositionOfMenuType(ITEMS_DEFAULT, MenuType.AccountInfo);
                ITEMS_DEFAULT.add(index, MENU_ITEM_PROMOTIONS);
            }
            if (!ITEMS_LOGGED_IN.contains(MENU_ITEM_PROMOTIONS)) {
                int index = getPositionOfMenuType(ITEMS_LOGGED_IN, MenuType.AccountInfo);
                ITEMS_LOGGED_IN.add(index, MENU_ITEM_PROMOTIONS);
            }


        } else {
            ITEMS_DEFAULT.remove(MENU_ITEM_PROMOTIONS);
            ITEMS_LOGGED_IN.remove(MENU_ITEM_PROMOTIONS);
        }
    }

    /**
     * Adds the bonuses row and the bonus history row straight after BettingSettings, in that
     * order, or removes all four when the feature is off. Only the bonuses row's presence guards
     * the pair, so the two are always inserted together. Example: BettingSettings at 3 gives
     * bonuses at 4 and history at 5.
     */
    private void updateMyBonusItems() {
        if (AppConfig.instance().getFeaturesConfig().isEnableMyBonuses()) {
            if (!ITEMS_DEFAULT.contains(MENU_ITEM_MY_BONUSES_DISABLE)) {
                int index = getPositionOfMenuType(ITEMS_DEFAULT, MenuType.BettingSettings);
                ITEMS_DEFAULT.add(index + 1, MENU_ITEM_MY_BONUSES_DISABLE);
                ITEMS_DEFAULT.add(index + 2, MENU_ITEM_MY_BONUS_HISTORY_DISABLE);
            }
            if (!ITEMS_LOGGED_IN.contains(MENU_ITEM_MY_BONUSES_ENABLE)) {
                int index = getPositionOfMenuType(ITEMS_LOGGED_IN, MenuType.BettingSettings);
                ITEMS_LOGGED_IN.add(index + 1, MENU_ITEM_MY_BONUSES_ENABLE);
                ITEMS_LOGGED_IN.add(index + 2, MENU_ITEM_MY_BONUS_HISTORY_ENABLE);
            }

        } else {
            ITEMS_DEFAULT.remove(MENU_ITEM_MY_BONUSES_DISABLE);
            ITEMS_LOGGED_IN.remove(MENU_ITEM_MY_BONUSES_ENABLE);
            ITEMS_DEFAULT.remove(MENU_ITEM_MY_BONUS_HISTORY_DISABLE);
            ITEMS_LOGGED_IN.remove(MENU_ITEM_MY_BONUS_HISTORY_ENABLE);
        }
    }

    /**
     * Places the verification row right after AccountInfo in the logged-in list only. With
     * needAccountVerificationMenuItem returning false, only the removal branch runs.
     */
    private void updateAccountVerificationItem() {
        if (needAccountVerificationMenuItem()) {
            if (!ITEMS_LOGGED_IN.contains(MENU_ITEM_ACCOUNT_VERIFICATION)) {
                int index = getPositionOfMenuType(ITEMS_LOGGED_IN, MenuType.AccountInfo);
                ITEMS_LOGGED_IN.add(index + 1, MENU_ITEM_ACCOUNT_VERIFICATION);
            }
        } else {
            ITEMS_LOGGED_IN.remove(MENU_ITEM_ACCOUNT_VERIFICATION);
        }
    }

    private boolean needAccountVerificationMenuItem() {
        return false;
    }

    /**
     * Linear search comparing enum constants by reference. It returns the first match or -1.
     * Callers add at the result or one past it, so a -1 with +1 becomes index 0 and a bare -1
     * throws.
     */
    private int getPositionOfMenuType(List<MenuItem> menuItems, MenuType menuType) {
        int count = menuItems.size();
        for (int i = 0; i < count; i++) {
            MenuItem menuItem = menuItems.get(i);
            if (menuType == menuItem.id)
                return i;
        }
        return -1;
    }

    /**
     * Ignores null and does not check for duplicates, so the same offer added twice gives two
     * rows. The title becomes the label, and the data drives the new marker and the URL opened on
     * tap. The row appears only after the next updateItems.
     */
    public void addCrossSaleOfferItem(CrossSaleOfferData offerData) {
        if (offerData == null)
            return;

        MenuItem menuItem = new MenuItem(MenuType.CrossSaleOffer, offerData.getTitle(), true);
        menuItem.data = offerData;
        ITEMS_SALE_OFFER.add(menuItem);
    }

    public void clearSaleOfferItems() {
        ITEMS_SALE_OFFER.clear();
    }

    public void updateCrossSaleData() {
        // Matches the container's child views to config entries by position: child i shows entry
        // i, and children past the end of the config are hidden. Example: three children and two
        // entries hide the third. Container and divider are hidden together when no child is
        // visible.
        List<CrossSaleConfigData> crossSaleData = AppConfig.instance().getCrossSaleConfig();

        int visibleItemsCount = 0;

        for (int i = 0; i < mCrossSaleContainer.getChildCount(); i++) {
            ViewGroup itemView = (ViewGroup) mCrossSaleContainer.getChildAt(i);

            CrossSaleConfigData item = (i < crossSaleData.size()) ? crossSaleData.get(i) : null;
            boolean isAvailable = updateCrossSaleItem(itemView, item);
            visibleItemsCount += isAvailable ? 1 : 0;
        }

        mCrossSaleContainer.setVisibility(visibleItemsCount > 0 ? View.VISIBLE : View.GONE);
        mCrossSaleDivider.setVisibility(visibleItemsCount > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean updateCrossSaleItem(ViewGroup layout, final CrossSaleConfigData data) {
        // A shortcut is shown only for an available entry whose type has a non-empty URL scheme.
        // Otherwise it is hidden and null is passed as its click listener.
        if (data == null || !data.isAvailable() || data.getType() == null || StringHelper.isEmptyString(data.getType().urlSchema)) {
            layout.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(layout,null);
            return false;
        }

        layout.setVisibility(View.VISIBLE);
        layout.setOnTouchListener(new OnPressedTouchListener());


        // Each shortcut layout must hold the icon as child 0 and the label as child 1.
        ImageView icon = (ImageView) layout.getChildAt(0);
        TextView label = (TextView) layout.getChildAt(1);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the image at the resource's own pixel size, without density scaling.
        options.inScaled = false;

        icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), data.getType().imageResource, options));
        label.setText(data.getType().nameResource);

        InstrumentationCallbacks.setOnClickListenerCalled(layout,new View.OnClickListener() {

            @Override
            public void onClick(View view  ) {
                // Closes the menu before leaving for the other app.
                mMenuListener.toggleAppMenu(false);

                Intent appIntent = null;
                ComponentName comp;

                StringBuilder urlBuilder = new StringBuilder(data.getType().urlSchema);
                urlBuilder.append("://login?source=sports");

                try {
                    PackageManager pm = getActivity().getPackageManager();
                    comp = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString())).resolveActivity(pm);
                    // Login details are appended only when the app that resolves the link has the
                    // same signature as this app and the user is logged in. Any other target gets
                    // only the source parameter.
                    boolean trustedTarget = comp != null
                            && pm.checkSignatures(getActivity().getPackageName(), comp.getPackageName()) == PackageManager.SIGNATURE_MATCH;

                    if (trustedTarget && ((HomeActivity) getActivity()).isLoggedIn()) {
                        urlBuilder.append("&username=" + URLEncoder.encode(app.getUserName(), "utf-8"));
                        // Both values are URL-encoded as UTF-8, so characters such as & or =
                        // inside them do not break the query.
                        urlBuilder.append("&sso=" + URLEncoder.encode(Session.instance().getSsoTokenString(), "utf-8"));
                    }

                    Uri uri = Uri.parse(urlBuilder.toString());

                    // the query carries the SSO token, so it is left out of the log
                    Logger.i(Logger.Type.DeepLink, uri.buildUpon().clearQuery().build().toString());

                    appIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to the resolved package makes the system deliver it
                    // only to that package.
                    if (trustedTarget)
                        appIntent.setPackage(comp.getPackageName());

                } catch (Exception e) {
                    // Any exception, including from encoding or resolving, sets comp to null,
                    // which leads to the download branch.
                    Logger.e(e);
                    comp = null;
                }

                // With a resolved handler the link starts the other app. With no handler, or after
                // an error, SystemHelper.startDownloadAPK is called with the entry's download URL.
                if (comp != null) {
                    Logger.i(Logger.Type.DeepLink, comp.flattenToShortString());
                    getActivity().startActivity(appIntent);
                } else
                    SystemHelper.startDownloadAPK(getActivity(), null, data.getDownloadUrl());

            }
        });

        return true;
    }

    /**
     * Cached child views of one row; icon stays null for the user row.
     */
    protected static class MenuItemHolder extends ItemHolder {
        TextView icon;
        TextView label;
        TextView labelRight;
        Badge countBadge;
    }

    /**
     * One menu row: its type, label, enabled flag and optional payload. Equality is identity, and
     * every contains and remove call in the fragment relies on that.
     */
    public static class MenuItem implements ISmartItem {
        boolean enabled = false;
        MenuType id;
        String label;
        /**
         * Payload of the row; only CrossSaleOffer rows set it, to their CrossSaleOfferData.
         */
        Object data;

        public MenuItem(MenuType id, String label, boolean enabled) {
            this.id = id;
            this.label = label;
            this.enabled = enabled;
        }


        public MenuType getMenuType() {
            return id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public int getViewType() {
            // Type 0 selects the ordinary row layout and the full bind path.
            return 0;
        }

    }

    /**
     * User row. The display name lives in labelStr, which updateItems sets, rather than in label.
     */
    protected static class MenuItemUser extends MenuItem {
        public static final int VIEW_TYPE = 1;

        String labelStr = "labelStr";

        public MenuItemUser() {
            super(MenuType.UserInfo, "", true);
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    protected static class MenuItemLoginButton extends MenuItem {
        public static final int VIEW_TYPE = 2;

        String labelStr = "labelStr";

        public MenuItemLoginButton() {
            super(MenuType.LogIn, "", true);
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    protected static class MenuItemDepositButton extends MenuItem {
        public static final int VIEW_TYPE = 3;

        String labelStr = "labelStr";

        public MenuItemDepositButton() {
            super(MenuType.Deposit, "", true);
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    /**
     * Performs the action of the last tapped row. It reads the fragment's activity when run, so
     * nothing happens once the fragment has no activity.
     */
    public class MenuActionTask implements Runnable {

        private MenuItem item;

        public void setMenuItem(MenuItem item) {
            this.item = item;
        }

        public void run() {
            final HomeActivity activity = (HomeActivity) getActivity();

            // Disabled rows, such as most logged-out rows, stop here with no action.
            if (!item.enabled || activity == null) return;

            final Context appContext = activity.getApplicationContext();

            switch (item.id) {

                case MyBets:
                    activity.getHomeFManager().onMyBetsClick();

                    break;
                case MyAlerts:
                    activity.getHomeFManager().onMyAlertsClick();
                    break;

                case LogIn:
                    activity.getHomeFManager().openLogin(SlideDirection.DOWN, true);
                    break;

                case MyBonuses:
                    Intent myBonusIntent = AccountInfoFragment.buildMyBonusesPageIntent(appContext);
                    activity.startActivity(myBonusIntent);
                    break;
                case MyBonusHistory:
                    Intent myBonusHistoryIntent = AccountInfoFragment.buildMyBonusHistoryPageIntent(appContext);
                    activity.startActivity(myBonusHistoryIntent);
                    break;
                case Cashier:
                    // Cashier and Deposit both open the payment screen from the slide menu;
                    // Cashier uses the overload with an extra false argument.
                    PaymentWebViewActivity.start(appContext, false, PaymentWebViewActivity.PaymentCallPlace.SLIDE_MENU, true);
                    break;
                case Deposit:
                    PaymentWebViewActivity.start(appContext, PaymentWebViewActivity.PaymentCallPlace.SLIDE_MENU, true);
                    break;
                case AccountInfo:
                    activity.getHomeFManager().onAccountInfoClick();
                    break;
                case AccountVerification:
                    Intent avIntent = new Intent(appContext, CommonWebViewActivity.class);
                    avIntent.putExtra("intent.extra.transferred.url", AppUrls.portal().getAccountVerification());
                    activity.startActivity(avIntent);
                    break;
                case Settings:
                    // Started from the application context, which is not an activity and so needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent settingsIntent = new Intent(appContext, Prefs.class);
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(settingsIntent);
                    break;
                case Help:
                    PrefsSubActivity.showGeneralHelp(activity);
                    break;
                case ResponsibleGaming:
                    PrefsSubActivity.showResponsableGamingScreen(activity);
                    break;
                case LogOut:
                    Authorize.instance().logout(appContext);
                    break;
                case OptionUpdate:
                    Tracker.handleUpgradeOkButtonClick(false, true);
                    SystemHelper.updateNewVersion(activity, false);
                    break;
                case CrossSaleOffer:
                    Tracker.handleCrossSaleOfferPage(activity);
                    // Only offer rows carry CrossSaleOfferData in data, set by
                    // addCrossSaleOfferItem.
                    CrossSaleOfferData saleData = (CrossSaleOfferData) item.data;

                    Intent crossSaleIntent = new Intent(app, CommonWebViewActivity.class);
                    crossSaleIntent.putExtra("intent.extra.transferred.url", saleData.getUrl());
                    activity.startActivity(crossSaleIntent);
                    break;
                case MyFreeBets:
                    activity.getHomeFManager().onMyFreebetsClick();
                    break;
                case MyFreeSpins:
                    Intent myFreeSpinsIntent = AccountInfoFragment.buildMyFreeSpinsPageIntent(appContext);
                    activity.startActivity(myFreeSpinsIntent);
                    break;
                case Promotions:
                    // Clears the content fragment stack and pushes the lobby carousel's
                    // description as its only entry.
                    activity.getHomeFManager().setNeedToRemoveAppFragments(true);
                    activity.getHomeFManager().clearContentFragmentsStack();
                    ContentDescription promotionsDescription = CarouselProvider.instance().getContentDescription(CarouselType.LOBBY);
                    activity.getHomeFManager().pushFragmentDescriptions(new ContentDescription[]{ promotionsDescription });
                    break;
                case FeedBack:
                    activity.getHomeFManager().showDialogFragment(new FeedbackDialogFragment());
                    break;

                // Casino, EnvSettings and UserInfo rows have no tap action here.
                case Casino:
                    break;
                case EnvSettings:
                    break;
                case UserInfo:
                    break;
            }
        }
    }


    /**
     * Both count callbacks ignore the count passed in and rebuild the whole list, which reads the
     * current counts again.
     */
    @Override
    public void onCountChanged(int count) {
        updateItems();
    }

    @Override
    public void onFreeSpinsCountChanged(int count) {
        updateItems();
    }
}
