package com.velnenor.photopro.view.widget;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.DestinationToSave;

/**
 * The icons of the system status bar: the battery by level in four steps, and the storage of the
 * save destination. -1 stands for no icon.
 */
public class SystemStatusBarResource {

    private static final int LOW_LEVEL = 15;

    private SystemStatusBarResource() {
    }

    public static int getBatteryIconResId(int level) {
        if (level < 0) {
            return -1;
        } else if (level <= LOW_LEVEL) {
            return R.drawable.photopro_status_battery_low_icn;
        } else if (level <= 50) {
            return R.drawable.photopro_status_battery_half_icn;
        } else if (level < 100) {
            return R.drawable.photopro_status_battery_high_icn;
        }
        return R.drawable.photopro_status_battery_full_icn;
    }

    /**
     * The external display shows the same steps.
     */
    public static int getBatteryIconResIdForExtDisplay(int level) {
        return getBatteryIconResId(level);
    }

    public static int getStorageIconResId(DestinationToSave destination) {
        return destination == null ? -1 : destination.getIconId();
    }

    public static int getStorageDescriptionId(DestinationToSave destination) {
        return destination == null ? -1 : destination.getTextId();
    }
}
