/*
 * Shows one of two fragment views, chosen by a stored preference, and lets the user switch between
 * them with three buttons. onCreate wires the toolbar first; color() then paints the buttons,
 * loads the first fragment and sets the click handlers. The selected button gets R.color.deepBlues
 * and the other two get R.color.deepBlue, so every handler repaints all three.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.getPrefrence
import com.ixtavia.IXTAVIA.extentions.replacesFragmentInActivity
import com.ixtavia.IXTAVIA.fragment.DoubleShowFragment
import com.ixtavia.IXTAVIA.fragment.SingleShowFragment
import kotlinx.android.synthetic.main.activity_n_p_l.*

class NPLActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_n_p_l)
        // If menu() throws, the exception is swallowed and color() is skipped, so no fragment is
        // loaded and no button handlers are set.
        try {
            menu()
            color()
        } catch (e: Exception) {
        }

    }

    private fun color() {


        // The stored choice picks the first fragment. "one" shows SingleShowFragment and "two"
        // shows DoubleShowFragment. Any other value, including the default " ", loads nothing
        // until a button is tapped.
        if (getPrefrence(Constants.choose, " ") == "one") {
            singlen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlues))
            refreshn.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            doublen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            replacesFragmentInActivity(SingleShowFragment())
        }
        if (getPrefrence(Constants.choose, " ") == "two") {
            doublen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlues))
            singlen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            refreshn.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            replacesFragmentInActivity(DoubleShowFragment())
        }
        singlen.click {
            singlen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlues))
            refreshn.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            doublen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            replacesFragmentInActivity(SingleShowFragment())
        }
        doublen.click {
            doublen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlues))
            singlen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            refreshn.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            replacesFragmentInActivity(DoubleShowFragment())
        }
        // Refresh highlights itself but recreates the fragment named by Constants.fragN. If fragN
        // is neither "double" nor "single", only the colors change.
        refreshn.click {
            refreshn.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlues))
            singlen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            doublen.setBackgroundColor(ContextCompat.getColor(this, R.color.deepBlue))
            // Reload whichever fragment was last shown
            if (getPrefrence(Constants.fragN, " ") == "double")
                replacesFragmentInActivity(DoubleShowFragment())
            if (getPrefrence(Constants.fragN, " ") == "single")
                replacesFragmentInActivity(SingleShowFragment())
        }

    }

    private fun menu() {
        // Both the navigation icon and the homed menu item start MainActivity without finishing
        // this activity.
        toobars.setNavigationOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        toobars.setOnMenuItemClickListener {
            if (it.itemId == R.id.homed) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Returning true marks every menu item click as handled, including ids other than
            // homed.
            true
        }
    }

}
