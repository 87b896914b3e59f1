/*
 * Wraps a ProductShowcase setting in the boolean user-setting base unchanged.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.ProductShowcase

class IddProductShowcase(value: ProductShowcase) : IddUserSettingBooleanValue<ProductShowcase>(value)
