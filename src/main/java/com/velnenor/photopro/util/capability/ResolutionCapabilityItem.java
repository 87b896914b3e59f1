/*
 * A CapabilityItem for ResolutionOptions that overrides only the default, which returns a new
 * ResolutionOptions on every call.
 */
package com.velnenor.photopro.util.capability;

public class ResolutionCapabilityItem extends CapabilityItem<ResolutionOptions> {

    ResolutionCapabilityItem(ResolutionOptions defaultValue) {
        super("", defaultValue);
    }

    @Override
    ResolutionOptions getDefaultValue() {
        return new ResolutionOptions();
    }
}
