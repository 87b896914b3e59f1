package com.velnenor.photopro.idd.value

import com.velnenor.photopro.idd.core.IddExclude

/**
 * AF Done timer.
 * <p>
 * Structure to calculate the time AF done keeping.
 */
internal class AfDoneTimer : IddExclude {
    /**
     * Long.MAX_VALUE means no measurement has started yet.
     */
    var afDoneTime = Long.MAX_VALUE
}
