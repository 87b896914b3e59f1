/*
 * Thermal warning hint whose message string is always null; its priority and buttons come from
 * HintTextThermal.
 */
package com.velnenor.photopro.view.hint;

public class HintTextThermalWarning extends HintTextThermal {

    public HintTextThermalWarning() {
    }

    @Override
    public String getMessageString() {
        return null;
    }

}
