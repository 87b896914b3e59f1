/*
 * Base for thermal hints at MIDDLE priority that returns -1 for both the right button resource id
 * and its description id.
 */
package com.velnenor.photopro.view.hint;

public abstract class HintTextThermal extends HintTextContent {

    public HintTextThermal() {
    }

    @Override
    public HintPriority getPriority() {
        return HintPriority.MIDDLE;
    }

    @Override
    public int getRightButtonDescriptionResourceId() {
        return -1;
    }

    @Override
    public int getRightButtonResourceId() {
        return -1;
    }
}
