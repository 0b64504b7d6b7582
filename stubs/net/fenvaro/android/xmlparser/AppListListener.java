package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/**
 * Stand-in for the maker's promotion library (not served): told when the list of promoted apps
 * has loaded.
 */
public interface AppListListener {
    boolean onAppListLoaded(ArrayList<PromotionApp> apps);
}
