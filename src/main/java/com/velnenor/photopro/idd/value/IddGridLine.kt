/*
 * Wraps a GridLine by passing it to IddUserSettingBooleanValue.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.GridLine

class IddGridLine(value: GridLine) : IddUserSettingBooleanValue<GridLine>(value)
