package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.ChatFragment;
import com.nortaza.dailyfantasyshared.activities.LineupSectionFragment;
import com.nortaza.dailyfantasyshared.activities.OptimizerSectionFragment;
import com.nortaza.dailyfantasyshared.activities.ProjectionsFragment;
import com.nortaza.dailyfantasyshared.activities.PropBetFragment;
import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.adapters.BottomNavigationAdapter;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.OwnershipDialog;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Subscriptions;

/**
 * The navigation shell (jobs D1-D16) from the app's start against the backend stand-in: the bottom nav, bubble bar and
 * side drawer, the top-bar pickers of sport, period, slate, games, sportsbook and prop team, and the info pages.
 */
public class NavigationJobsTest extends AppTestBase {
    private MainActivity main;
    private String base;

    @Before
    public void startMain() {
        BottomDrawerHelper.setActiveMode(NavItemEnum.Projections);
        BottomDrawerHelper.clearBottomDrawer();
        loadPlayerDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown() instanceof ProjectionsFragment && rows().size() > 0);
        base = WebRequests.getBaseUrl(main);
    }

    /** D1: the bottom nav switches sections, the bubble bar opens tools, the drawer lists the rest. */
    @Test
    public void navSwitchesSectionsAndOpensTools() {
        View nav = main.getBottomNav();
        int[] slots = {R.id.llCat1, R.id.llCat2, R.id.llCat3, R.id.llCat4, R.id.llCatMore};
        List<String> labels = new ArrayList<>();
        for (int id : slots) {
            List<String> slot = texts(nav.findViewById(id));
            labels.add(slot.get(slot.size() - 1));
        }
        assertEquals(Arrays.asList("Projections", "Props", "Chat", "Lineups", "Optimizer"), labels);
        Class<?>[] sections = {ProjectionsFragment.class, PropBetFragment.class, ChatFragment.class, LineupSectionFragment.class, OptimizerSectionFragment.class};
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            nav.findViewById(slots[i]).performClick();
            waitFor(() -> true);
            assertTrue(String.valueOf(shown()), sections[i].isInstance(shown()));
        }

        assertEquals(Arrays.asList("Stack Finder", "Ownership", "Matchups", "Team Defense", "News", "Live Scoring", "Perfect Lineups"),
                texts(nav.findViewById(R.id.rvCategories2)));
        tapText(nav.findViewById(R.id.rvCategories2), "Ownership");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OwnershipDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(Arrays.asList("Best Ball", "Stack Finder", "Ownership", "Matchups", "Team Defense", "News", "Live Scoring",
                "Perfect Lineups", "More", "", "", "Feedback", "MVP", "Weekly Contest", "About", "Settings", "Sign In"), drawerTitles());
        clickDrawer("Sign In");
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickDrawer("Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        clickDrawer("Best Ball");
        // The drawer slides shut as it is drawn.
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(NavItemEnum.BestBall, BottomDrawerHelper.getActiveMode());
        assertEquals(Arrays.asList("Depth Charts", "ADP Movers", "Games Heat Map"), texts(nav.findViewById(R.id.rvCategories2)));
    }

    /** D2: the nav items as reorder rows ("More" after the first four, no handle) and as tiles that report a tap. */
    @Test
    public void navItemAdaptersShowReorderRowsAndTiles() {
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        BottomNavigationAdapter rows = new BottomNavigationAdapter(false);
        rows.setNavItems(BottomDrawerHelper.getBottomNavOrder());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            BottomNavigationAdapter.ViewHolder vh = rows.createViewHolder(parent, rows.getItemViewType(i));
            rows.bindViewHolder(vh, i);
            names.add(vh.tvNavName.getText() + (vh.llDrag.getVisibility() == View.VISIBLE ? "" : "!"));
        }
        assertEquals(Arrays.asList("Projections", "Props", "Chat", "Lineups", "More!", "Optimizer"), names.subList(0, 6));
        rows.onItemMove(0, 2);
        assertEquals(Arrays.asList(NavItemEnum.Props, NavItemEnum.Chat, NavItemEnum.Projections), rows.getNavList().subList(0, 3));

        BottomNavigationAdapter tiles = new BottomNavigationAdapter(true);
        tiles.setNavItems(BottomDrawerHelper.getBottomNavOrder());
        NavItemEnum[] picked = {null};
        tiles.setOnBottomNavSelected(item -> picked[0] = item);
        BottomNavigationAdapter.ViewHolder tile = tiles.createViewHolder(parent, tiles.getItemViewType(6));
        tiles.bindViewHolder(tile, 6);
        tile.itemView.performClick();
        assertEquals(NavItemEnum.StackFinder, picked[0]);
        assertEquals("Stack Finder", ((BottomNavigationAdapter.ViewHolderMore) tile).tvNavName.getText().toString());
    }

    /** D3: the sport outline's picker switches NFL to NBA and back, then to a sport without periods; the list and the top bar follow. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics for the title check
    public void sportPickerSwitchesNflAndNba() {
        signIn("sports@example.com", 1);
        for (String sport : new String[]{"NBA", "NFL"}) {
            main.findViewById(R.id.llSportOutline).performClick();
            waitFor(() -> true);
            assertTrue(texts(sheet()).containsAll(Arrays.asList("NFL", "NBA")));
            tapText(sheet(), sport);
            waitFor(() -> sport.equals(PlayerDatabase.getInstance().getSelectedSport().getAbbreviation())
                    && PlayerDatabase.getInstance().getSelectedPeriod().getSport() == PlayerDatabase.getInstance().getSelectedSport()
                    && PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListCount() > 0);
            waitFor(() -> rowsAreOf(PlayerDatabase.getInstance().getSelectedPeriod()));
            assertEquals(sport, text(R.id.tvSportSelection).trim());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the top bar laid out with its menu
            TextView title = main.findViewById(R.id.custom_action_bar_title); // "NBA  Projections" shows whole on its line
            assertTrue(title.getText() + "", title.getLineCount() == 1 && title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
            assertEquals(PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mSlateName, text(R.id.tvSlateSelection));
            assertTrue(showsWhole(main.getBottomNav().findViewById(R.id.tvSlateSelection))); // laid out after the new list's setup
        }
        // A sport the server lists without periods: the list keeps none of NFL's players.
        main.findViewById(R.id.llSportOutline).performClick();
        waitFor(() -> true);
        tapText(sheet(), "NHL");
        waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0);
        assertEquals("NHL", text(R.id.tvSportSelection).trim());
        assertEquals(0, listCount());
    }

    /** D4: the slate grid and the period row of the combined grid change the slate and period the list shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tiles' texts measured as drawn
    public void slateAndPeriodPickersChangeTheList() {
        signIn("slates@example.com", 1);
        main.getBottomNav().findViewById(R.id.llTopLeftButton).performClick();
        waitFor(() -> true);
        assertTrue(texts(sheet()).containsAll(Arrays.asList("Thu-Sun", "Main")));
        // A tile shows its last line (the slate's status) whole.
        View tile = (View) findText(sheet(), "Thu-Sun").getParent();
        TextView status = tile.findViewById(R.id.tvSlateStatus);
        assertTrue(status.getHeight() >= status.getLayout().getHeight() && status.getBottom() <= tile.getHeight());
        tapText(sheet(), "Thu-Sun");
        SportPeriod week16 = PlayerDatabase.getInstance().getSelectedPeriod();
        waitFor(() -> week16.getSelectedSlate().mId == 9102 && listCount() == 40);
        assertEquals("Thu-Sun", text(R.id.tvSlateSelection));

        main.findViewById(R.id.llOutline).performClick();
        waitFor(() -> true);
        assertTrue(texts(sheet()).containsAll(Arrays.asList("Week 16", "Week 15")));
        tapText(sheet(), "Week 15");
        waitFor(() -> PlayerDatabase.getInstance().getSelectedPeriod().getID() == 215 && listCount() == 3
                && rowsAreOf(PlayerDatabase.getInstance().getSelectedPeriod()));
        assertTrue(text(R.id.tvSelection), text(R.id.tvSelection).startsWith("Week 15"));
        // The longest served name, "Week 15 • Sunday Main", shows whole beside the bar's SEARCH.
        assertTrue(showsWhole(main.findViewById(R.id.tvSelection)));
    }

    /** D5: the games picker lists the slate's games; the home team's view icon leaves only that team in the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the control words measured as drawn
    public void gamesPickerFiltersTheListToATeam() {
        signIn("games@example.com", 1);
        main.getBottomNav().findViewById(R.id.llTopRightButton).performClick();
        waitFor(() -> true);
        List<String> games = texts(sheet());
        assertTrue(games.toString(), games.containsAll(Arrays.asList("KC", "DEN", "BUF", "MIA")));
        // A game card has no empty rows (the weather and text rows the adapter doesn't fill).
        assertFalse(sheet().findViewById(R.id.llWeather).isShown() || sheet().findViewById(R.id.flAllText).isShown());
        // The home team's view and exclude controls show their words (wider than high, 4.5:1 or more at rest, when
        // excluded and when viewed); exclude leaves KC out of the optimizer.
        View view = sheet().findViewById(R.id.ivView1), exclude = sheet().findViewById(R.id.ivExclude1);
        assertTrue(view.getWidth() > view.getHeight() && exclude.getWidth() > exclude.getHeight());
        assertWordsRead(view, exclude);
        exclude.performClick();
        assertFalse(PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForSelectedSlate().stream().filter(g -> g.getHomeTeam().equals("KC")).findFirst().get().getHomeTeamIncluded(false));
        view.performClick();
        waitFor(() -> listCount() == 7);
        for (String row : rows()) assertTrue(row, row.contains("KC - "));
        assertWordsRead(sheet().findViewById(R.id.ivView1), sheet().findViewById(R.id.ivExclude1));
        // In the light theme: KC viewed and excluded, DEN at rest.
        ShadowDialog.getLatestDialog().dismiss();
        main = openInLight(main);
        main.getBottomNav().findViewById(R.id.llTopRightButton).performClick();
        waitFor(() -> true);
        assertWordsRead(sheet().findViewById(R.id.ivView1), sheet().findViewById(R.id.ivExclude1), sheet().findViewById(R.id.ivView2), sheet().findViewById(R.id.ivExclude2));
    }

    private static void assertWordsRead(View... words) {
        for (View word : words) assertTrue(word.getId() + ": " + wordContrast(word), wordContrast(word) >= 4.5);
    }

    /** D6: in Props the middle outline picks the sportsbook (the title follows) and the site (back to Projections). */
    @Test
    public void sportsbookAndSitePicker() {
        openProps();
        main.findViewById(R.id.llOutline).performClick();
        waitFor(() -> true);
        assertTrue(texts(sheet()).containsAll(Arrays.asList("PrizePicks", "Underdog", "Yahoo")));
        tapText(sheet(), "Underdog");
        waitFor(() -> true);
        for (PropBetSportsbookJson book : PlayerDatabase.getInstance().getSelectedPeriod().getMainPropSportBooks())
            assertEquals(book.getName().equals("Underdog"), book.isBookIncluded());
        assertEquals("Underdog", text(R.id.tvSelection));
        for (String row : rows()) assertTrue(row, row.contains("- Underdog"));
        tapText(sheet(), "Yahoo");
        waitFor(() -> shown() instanceof ProjectionsFragment && rows().size() > 0);
        assertEquals(NavItemEnum.Projections, BottomDrawerHelper.getActiveMode());
    }

    /** D7: the prop team picker leaves only the chosen team's props. */
    @Test
    public void propTeamPickerNarrowsProps() {
        openProps();
        main.getBottomNav().findViewById(R.id.llTopRightButton).performClick();
        waitFor(() -> true);
        assertTrue(texts(sheet()).containsAll(Arrays.asList("All Teams", "KC", "BUF", "MIA")));
        tapText(sheet(), "BUF");
        waitFor(() -> !main.getInitialPropList().isEmpty() && main.getInitialPropList().stream().allMatch(w -> w.TeamId == 3));
        for (String row : rows()) assertTrue(row, main.getInitialPropList().stream().anyMatch(w -> row.startsWith(w.getPlayerName())));
        // A row's Season donut lies whole inside its tile.
        View season = (View) findText(main.findViewById(R.id.flMainContent), "Season").getParent();
        View pie = season.findViewById(R.id.miniPieChart);
        assertTrue(pie.isShown() && pie.getTop() >= 0 && pie.getBottom() <= season.getHeight());
    }

    /** D8: Help opens Glossary, its FAQ tab the FAQ page. */
    @Test
    public void helpShowsGlossaryAndFaq() {
        drawerItems().selectSideDrawerItem(NavigationItem.NavigationItemEnum.Help, main);
        waitFor(() -> true);
        assertEquals("https://www.fantasyhelp.example/SportsGlossary", loaded(R.id.webViewGlossary));
        tapText(sheet(), "FAQ");
        assertEquals("https://www.fantasyhelp.example/FAQ", loaded(R.id.webViewFAQ));
    }

    /** D9: About in the drawer opens the about page. */
    @Test
    public void aboutOpensItsPage() {
        clickDrawer("About");
        Intent about = shadowOf(main).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, about).setup().get();
        String loaded = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(base + "about", loaded);
        assertTrue(servesPage(loaded));
    }

    /** D10: Feedback in the drawer opens the feedback form. */
    @Test
    public void feedbackOpensTheForm() {
        clickDrawer("Feedback");
        assertEquals(base + "feedback", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(base + "feedback"));
    }

    /** D11: the video tutorials item opens the tutorials page. */
    @Test
    public void videoTutorialsOpenTheirPage() {
        drawerItems().selectSideDrawerItem(NavigationItem.NavigationItemEnum.VideoTutorial, main);
        assertEquals(base + "tutorials", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(base + "tutorials"));
    }

    /** D12: a subscriber's drawer has the profile's reward site, MVP and contest promo; each opens its link. */
    @Test
    public void promoLinksOpenTheProfilesPages() {
        signIn("promo1@example.com", 1);
        clickDrawer("Rewards");
        assertEquals("http://127.0.0.1:8088/rewards", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        clickDrawer("Weekly Contest");
        assertEquals("http://127.0.0.1:8088/contest", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        clickDrawer(main.getString(R.string.menu_MVP));
        assertEquals(base + "mvp", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(base + "mvp"));
    }

    /** D12 gate: without a subscription the reward site is not offered. */
    @Test
    public void rewardSiteNeedsASubscription() {
        signIn("promo2@example.com", 0);
        assertFalse(drawerTitles().contains("Rewards"));
        assertTrue(drawerTitles().contains("Weekly Contest"));
    }

    /** D13: the stand-in's banners show above Projections; a tap runs the deep link, the strip can be hidden and shown. */
    @Test
    public void promoBannersShowRunAndHide() {
        View nav = main.getBottomNav();
        waitFor(() -> nav.findViewById(R.id.flBanners).getVisibility() == View.VISIBLE && nav.findViewById(R.id.recyclerBanners).getVisibility() == View.VISIBLE);
        RecyclerView strip = nav.findViewById(R.id.recyclerBanners);
        strip.scrollToPosition(1);
        // Past the strip's delayed show (100 ms after each banner update), which would undo a dismiss before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapBanner("About the App");
        assertEquals(base + "about", shadowOf(main).getNextStartedActivity().getStringExtra(WebActivity.fUrlExtra));
        strip.getChildAt(0).findViewById(R.id.vDismiss).performClick();
        waitFor(() -> true);
        assertEquals(View.INVISIBLE, strip.getVisibility());
        nav.findViewById(R.id.tvShowBanners).performClick();
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nav.findViewById(R.id.tvShowBanners).getVisibility());
    }

    /** D13 gate: a guest's tap on a members-only banner offers the membership on the purchase screen; a member's opens it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Clear word as drawn
    public void membersOnlyBannerOffersAGuestThePurchase() {
        RecyclerView strip = main.getBottomNav().findViewById(R.id.recyclerBanners);
        // The strip's frame shows once the banners have come (the strip alone shows 100 ms after any update).
        waitFor(() -> strip.isShown());
        strip.scrollToPosition(2);
        waitFor(() -> true);
        assertTrue(texts(strip).contains("Every game's matchups at a glance (Members Only Content)"));
        tapBanner("Daily Matchups");
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A member's tap opens the matchups, whose name search's clear control shows its word (wider than high), which reads
        // on the sheet in either theme, and clears it.
        signIn("dailymatchups@example.com", 1);
        strip.scrollToPosition(2);
        waitFor(() -> true);
        tapBanner("Daily Matchups");
        waitFor(() -> true);
        TextView name = sheet().findViewById(R.id.etPlayerName);
        name.setText("Hale");
        ImageView clear = sheet().findViewById(R.id.btClearPlayerName);
        assertTrue(clear.isShown() && clear.getDrawable().getIntrinsicWidth() > clear.getDrawable().getIntrinsicHeight() && wordContrast(clear) >= 4.5);
        clear.performClick();
        assertTrue(name.getText().length() == 0 && !clear.isShown());
        ShadowDialog.getLatestDialog().dismiss();
        main = openInLight(main);
        RecyclerView light = main.getBottomNav().findViewById(R.id.recyclerBanners);
        waitFor(light::isShown);
        light.scrollToPosition(2);
        waitFor(() -> true);
        tapBanner("Daily Matchups");
        waitFor(() -> true);
        ((TextView) sheet().findViewById(R.id.etPlayerName)).setText("Hale");
        assertTrue(wordContrast(sheet().findViewById(R.id.btClearPlayerName)) >= 4.5);
    }

    /** D14: the props web pages sheet loads Prop Finder, its Game Odds tab the odds page. */
    @Test
    public void propsWebPagesLoadTheirTabs() {
        drawerItems().selectSideDrawerItem(NavigationItem.NavigationItemEnum.Props, main);
        waitFor(() -> true);
        assertEquals("https://dev.propsite.example/PropBets", loaded(R.id.webView));
        tapText(sheet(), "Game Odds");
        assertEquals("https://dev.propsite.example/GameOdds", loaded(R.id.webView));
    }

    /** D15: the newsletter banner opens the newsletter sheet on the banner's page. */
    @Test
    public void newsletterBannerOpensThePage() {
        View nav = main.getBottomNav();
        waitFor(() -> nav.findViewById(R.id.flBanners).getVisibility() == View.VISIBLE);
        tapBanner("This Week's Newsletter");
        waitFor(() -> true);
        assertTrue(texts(sheet()).contains("Newsletter"));
        assertEquals("http://127.0.0.1:8088/newsletter/week16", loaded(R.id.webView));
    }

    /** D16: What's New shows its two tabs and switches between them. */
    @Test
    public void whatsNewSwitchesTabs() {
        LineStarDialogHelper.showWhatsNewDialog(main);
        waitFor(() -> true);
        View dialog = sheet();
        assertTrue(texts(dialog).containsAll(Arrays.asList("WHATS NEW?", "This Update", "Last Update")));
        tapText(dialog, "Last Update");
        assertEquals(View.GONE, dialog.findViewById(R.id.tabContent1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tabContent2).getVisibility());
    }

    /**
     * The marks of the list and its Sort sheet draw where the app shows them: the nav's dot over Props' solid icon, the
     * chosen tab's underline, the sorted column's outline, the chosen dataset's chevron, a liked player's like counter,
     * the like and chat icons' two shapes and the breaking-news mark, in both themes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the nav icon as drawn
    public void marksShowOnTheListAndTheSortSheet() {
        TextView dot = (TextView) findText(main.getBottomNav().findViewById(R.id.llCat2), "\u25CF");
        View icon = ((ViewGroup) dot.getParent()).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        assertTrue(ColorUtils.calculateContrast(dot.getCurrentTextColor(), drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)) >= 3);

        signIn("marks@example.com", 1);
        RecyclerView list = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerViewAll);
        tapText(list, "Marcus Hale");
        ((Spinner) sheet().findViewById(R.id.spinnerOptions)).setSelection(0, false); // Love
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().dismiss();
        View row = findText(list, "Marcus Hale");
        while (row.getParent() != list) row = (View) row.getParent();
        View counter = row.findViewById(R.id.llLikeContent);
        waitFor(counter::isShown);
        assertTrue(counter.getWidth() > 0 && ((ImageView) row.findViewById(R.id.ivLikeContent)).getDrawable() != null);
        // The Likes and Chat cells' icons are two shapes; Hale's breaking-news mark reads on his row.
        assertNotEquals(shape(findText(row, "Likes").getParent()), shape(findText(row, "Chat").getParent()));
        assertTrue(markReads(row.findViewById(R.id.ivNews)));

        tapText(main.getBottomNav(), "Sort");
        View underline = sheet().findViewById(R.id.llSimpleTab).findViewById(R.id.vHighlight);
        assertTrue(underline.isShown() && ColorUtils.calculateContrast(((ColorDrawable) underline.getBackground()).getColor(),
                ((ColorDrawable) sheet().findViewById(R.id.llSortTabs).getBackground()).getColor()) >= 3);
        tapText(sheet(), "Value");
        View outline = ((View) findText(list, "Value").getParent().getParent()).findViewById(R.id.llSelectedOutline);
        waitFor(outline::isShown);
        assertTrue(outline.getWidth() > 0 && outline.getBackground() != null);

        tapText(main.getBottomNav(), "Sort");
        tapText(sheet(), "Advanced");
        tapText(sheet(), "Usage Last 4");
        tapText(main.getBottomNav(), "Sort");
        tapText(sheet(), "Advanced");
        ImageView chevron = ((View) findText(sheet(), "Usage Last 4").getParent().getParent()).findViewById(R.id.ivRightChevron);
        assertTrue(chevron.isShown() && chevron.getDrawable() != null);
        assertFalse(((View) findText(sheet(), "Opponent Defense").getParent().getParent()).findViewById(R.id.ivRightChevron).isShown());

        // The news mark reads on the light theme's rows too (Hale's liked row scrolled into view).
        ShadowDialog.getLatestDialog().dismiss();
        main = openInLight(main);
        waitFor(() -> shown() instanceof ProjectionsFragment && rows().size() > 0);
        RecyclerView light = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerViewAll);
        for (int i = 0; findText(light, "Marcus Hale") == null; i++) {
            light.scrollToPosition(i);
            waitFor(() -> true);
        }
        View hale = findText(light, "Marcus Hale");
        while (hale.getParent() != light) hale = (View) hale.getParent();
        ((LinearLayoutManager) light.getLayoutManager()).scrollToPositionWithOffset(light.getChildAdapterPosition(hale), 0);
        waitFor(() -> true);
        assertTrue(markReads(((View) findText(light, "Marcus Hale").getParent()).findViewById(R.id.ivNews)));
    }

    /** The cell's icon as drawn: which of its pixels are mostly opaque. */
    private static String shape(ViewParent cell) {
        View icon = ((View) cell).findViewById(R.id.ivStatVal);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        StringBuilder mask = new StringBuilder();
        for (int y = 0; y < drawn.getHeight(); y++)
            for (int x = 0; x < drawn.getWidth(); x++) mask.append(Color.alpha(drawn.getPixel(x, y)) > 128 ? '#' : '.');
        return mask.toString();
    }

    private void openProps() {
        main.onNavSelected(NavItemEnum.Props, null);
        waitFor(() -> shown() instanceof PropBetFragment && PlayerDatabase.getInstance().getSelectedPeriod().propsLoaded() && rows().size() > 0);
    }

    private void signIn(String email, int subStatus) {
        boolean[] done = {false};
        WebRequests.AppRegister(null, email, "secret1", email, (ok, err) -> {
            Subscriptions.set(sServer, email, subStatus, subStatus);
            WebRequests.AppLogin(null, email, "secret1", (ok2, err2) -> done[0] = ok2);
        });
        waitFor(() -> done[0] && PlayerDatabase.getInstance().getUserProfile() != null);
        main.onFragmentReady();
    }

    private void tapBanner(String title) {
        RecyclerView strip = main.getBottomNav().findViewById(R.id.recyclerBanners);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(title)) strip.getChildAt(i).findViewById(R.id.ivPromoImage).performClick();
        }
    }

    private String loaded(int webViewId) {
        return shadowOf((WebView) sheet().findViewById(webViewId)).getLastLoadedUrl();
    }

    private NavItemCategoryRecylcerAdapter drawerItems() {
        return (NavItemCategoryRecylcerAdapter) ((RecyclerView) main.getBottomNav().findViewById(R.id.rvCategories2)).getAdapter();
    }

    private List<String> drawerTitles() {
        ListView drawer = main.findViewById(R.id.lvLeftDrawer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            NavigationItem item = (NavigationItem) drawer.getAdapter().getItem(i);
            titles.add(item.title != null ? item.title : item.titleResId != 0 ? main.getString(item.titleResId) : "");
        }
        return titles;
    }

    private void clickDrawer(String title) {
        ListView drawer = main.findViewById(R.id.lvLeftDrawer);
        int i = drawerTitles().indexOf(title);
        assertTrue(title, i >= 0);
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContent);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static View sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Every row of the main list starts with a player of the period's selected slate. */
    private boolean rowsAreOf(SportPeriod period) {
        List<String> rows = rows();
        return !rows.isEmpty() && rows.stream().allMatch(r -> period.getSalaryListForSelectedSlate(false).stream().anyMatch(si -> r.startsWith(si.getName())));
    }

    private int listCount() {
        RecyclerView list = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerViewAll);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerViewAll);
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(String.join(" ", texts(list.getChildAt(i))));
        return rows;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
