/*
 * Wraps the TransferAndTagging setting as a boolean-style IDD user setting value.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.TransferAndTagging

class IddTransferAndTagging(value: TransferAndTagging) : IddUserSettingBooleanValue<TransferAndTagging>(value)
