package com.raltarex.leisure;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.holidaypark";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "template2";
    public static final String[] languages = {"nl", "de"};
    public static final String[] languagesTexts = {"Nederlands", "Duits"};
    public static final int VERSION_CODE = 40;
    public static final String VERSION_NAME = "1.0.2";
}
