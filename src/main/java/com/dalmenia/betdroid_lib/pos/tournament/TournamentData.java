/*
 * Carries one tournament's content: its name and key, full and short titles, display switches,
 * sport types, the live and main event sections, league groups, a countdown event and a teaser. It
 * is filled through setters. Getters exist only for the name, key, short title and countdown.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.search.Teaser;
import java.util.List;

/**
 * A special tournament as the content service describes it: titles, display switches, leagues, the
 * countdown event and an optional teaser.
 */
public class TournamentData {

    private String tournamentName;
    private String tournamentKey;
    private String tournamentTitle;
    private String shortTournamentTitle;
    /**
     * The booleans default to false until a setter changes them, so the countdown and league are
     * not hidden, and the filter section and breadcrumb flags are off.
     */
    private boolean hideCountdown;
    private boolean hideLeague;
    private String leagueTitle;
    /**
     * The lists are kept as the caller hands them in, not copied, so later changes to those lists
     * show through here; they are null until set.
     */
    private List<TournamentSportType> tournamentTypes;
    private boolean showInFilterSection;
    private boolean showInBreadcrumb;
    /**
     * The live and main sections are configured separately, each with its own title, event count
     * and hidden flag.
     */
    private TournamentsEvents tournamentsEventsLive;
    private TournamentsEvents tournamentsEventsMain;
    private List<TournamentsLeague> tournamentsLeagueList;
    /**
     * Null until setCountdown runs, so callers of getCountdown must allow for null.
     */
    private CountdownData countdown;
    /**
     * Optional; it stays null when no teaser is set.
     */
    private Teaser teaser;

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTournamentKey() {
        return tournamentKey;
    }

    public void setTournamentKey(String tournamentKey) {
        this.tournamentKey = tournamentKey;
    }

    public void setTournamentTitle(String tournamentTitle) {
        this.tournamentTitle = tournamentTitle;
    }

    public String getShortTournamentTitle() {
        return shortTournamentTitle;
    }

    public void setShortTournamentTitle(String shortTournamentTitle) {
        this.shortTournamentTitle = shortTournamentTitle;
    }

    public void setHideCountdown(boolean hideCountdown) {
        this.hideCountdown = hideCountdown;
    }

    public void setHideLeague(boolean hideLeague) {
        this.hideLeague = hideLeague;
    }

    public void setLeagueTitle(String leagueTitle) {
        this.leagueTitle = leagueTitle;
    }

    public void setTournamentTypes(List<TournamentSportType> tournamentTypes) {
        this.tournamentTypes = tournamentTypes;
    }

    public void setShowInFilterSection(boolean showInFilterSection) {
        this.showInFilterSection = showInFilterSection;
    }

    public void setShowInBreadcrumb(boolean showInBreadcrumb) {
        this.showInBreadcrumb = showInBreadcrumb;
    }

    public void setTournamentsEventsLive(TournamentsEvents tournamentsEventsLive) {
        this.tournamentsEventsLive = tournamentsEventsLive;
    }

    public void setTournamentsEventsMain(TournamentsEvents tournamentsEventsMain) {
        this.tournamentsEventsMain = tournamentsEventsMain;
    }

    public void setTournamentsLeagueList(List<TournamentsLeague> tournamentsLeagueList) {
        this.tournamentsLeagueList = tournamentsLeagueList;
    }

    public CountdownData getCountdown() {
        return countdown;
    }

    public void setCountdown(CountdownData countdown) {
        this.countdown = countdown;
    }

    public void setTeaser(Teaser teaser) {
        this.teaser = teaser;
    }
}
