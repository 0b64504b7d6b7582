package net.fenvaro.android.xmlparser;

/**
 * Stand-in for the maker's promotion library (not served): one promoted app. With no promotion
 * server the list is always empty, so nothing reads one.
 */
public class PromotionApp {
}
