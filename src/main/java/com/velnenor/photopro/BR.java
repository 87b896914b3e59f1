/*
 * Gives each name a fixed int id, numbered 0 to 21 in alphabetical order, so the names can be
 * referred to by number.
 */
package com.velnenor.photopro;

public class BR {

    public static final int _all = 0;

    public static final int activityVm = 1;

    public static final int addOnVm = 2;

    public static final int captureCtrlVm = 3;

    public static final int captureStateVm = 4;

    public static final int controlVm = 5;

    public static final int ctrlVm = 6;

    public static final int finderOverLayVm = 7;

    public static final int fnMenuVm = 8;

    public static final int fnVm = 9;

    public static final int indicatorVm = 10;

    /**
     * labelCount is one id in the sequence like the rest; its value 11 is its position, not the
     * number of constants.
     */
    public static final int labelCount = 11;

    public static final int launcherVm = 12;

    public static final int lensVm = 13;

    public static final int manualControlVm = 14;

    public static final int modeVm = 15;

    public static final int singleLensVm = 16;

    public static final int statVm = 17;

    public static final int submenuTransModel = 18;

    public static final int thermalVm = 19;

    public static final int videoSlowSwitchVm = 20;

    public static final int wbVm = 21;
}
