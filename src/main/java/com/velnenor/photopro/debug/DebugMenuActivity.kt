/*
 * Hosts the debug menu by putting DebugMenuFragment into the content frame. On user builds it
 * closes at once, before any layout is set.
 */
package com.velnenor.photopro.debug

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.util.getActivityRootView
import com.velnenor.photopro.util.reserveSystemBarMargin

class DebugMenuActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning after finish skips setContentView and the fragment transaction.
        if(DebugParameterUtils.isUserBuild()) {
            finish()
            return
        }

        setContentView(R.layout.activity_debug_menu)

        reserveSystemBarMargin(getActivityRootView(this))

        // Adds the fragment only on a fresh start. After recreation, the fragment manager restores
        // the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = DebugMenuFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, null)
                .commit()
        }
    }
}
