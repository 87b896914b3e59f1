/*
 * Wraps a QrCodeDetection setting in the enum user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.QrCodeDetection

class IddQrCodeDetection(value: QrCodeDetection) : IddUserSettingEnumValue<QrCodeDetection>(value)
