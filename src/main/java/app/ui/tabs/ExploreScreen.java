package app.ui.tabs;

/**
 * The second tab (the cards icon): the dating deck of ProfilesTab, under the tab's own name.
 */
public class ExploreScreen extends ProfilesTab {
    @Override
    public String getScreenName() {
        return "ExploreScreen";
    }
}
