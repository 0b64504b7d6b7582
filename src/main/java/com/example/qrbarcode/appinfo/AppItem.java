/*
 * Holds an app's icon, label and package name for the app picker. It is a plain mutable bean with
 * no checks, and each field stays null until its setter is called.
 */
package com.example.qrbarcode.appinfo;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the app picker.
 */
public class AppItem {
    private Drawable icon;
    private String label;
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
