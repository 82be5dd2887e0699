/*
 * Drives a car-control screen. Four icons each set mState and repaint the root container with the
 * drawable getBG picks for that state, while two more icons open other screens. mState starts at
 * NORMAL and is changed only by these clicks; it is not written to or read from the saved-state
 * bundle.
 */
package com.weldanix.kyserialportsslave.page

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blue.DeviceListAct
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity.KeyNavActivity
import com.weldanix.kyserialportsslave.router.RouteUtil
import android.content.Intent

class MainActivity : AppCompatActivity() {
    /**
     * No handler here sets NORMAL, so it is only the initial value.
     */
    enum class State {
        NORMAL, CLOSE, LOCK, BACKUP, FIND_CAR
    }

    var mState = State.NORMAL

    /**
     * The when covers every constant, so the initial value only matters as a fallback. BACKUP and
     * FIND_CAR both map to bg_car_backup, so those two states look identical.
     */
    private fun getBG(state: State): Int {
        var bg = R.drawable.bg_car_backup
        when (state) {
            State.NORMAL -> {
                bg = R.drawable.bg_car_normal
            }
            State.CLOSE -> {
                bg = R.drawable.bg_car_close
            }
            State.LOCK -> {
                bg = R.drawable.bg_car_lock
            }
            State.BACKUP -> {
                bg = R.drawable.bg_car_backup
            }
            State.FIND_CAR -> {
                bg = R.drawable.bg_car_backup
            }
        }
        return bg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // ImmersionBar is initialised after setContentView and applies its default status-bar
        // styling to this activity.
        ImmersionBar.with(this).init()

        // Each handler looks the container up again on every click rather than caching it.
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            mState = State.CLOSE
            findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(getBG(mState))
        }

        findViewById<ImageView>(R.id.img_lock).setOnClickListener {
            mState = State.LOCK
            findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(getBG(mState))
        }

        findViewById<ImageView>(R.id.img_backup).setOnClickListener {
            mState = State.BACKUP
            findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(getBG(mState))
        }

        findViewById<ImageView>(R.id.img_find_car).setOnClickListener {
            mState = State.FIND_CAR
            findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(getBG(mState))
        }

        // This icon goes through the RouteUtil builder, while img_blue uses a plain explicit
        // Intent. Both push a new activity and leave this one on the back stack.
        findViewById<ImageView>(R.id.img_more).setOnClickListener {
            RouteUtil.from(this)
                    .to(KeyNavActivity::class.java)
                    .launch()
        }

        findViewById<ImageView>(R.id.img_blue).setOnClickListener {
            startActivity(Intent(this, DeviceListAct::class.java))
        }
    }

    private fun onStateChanged() {

    }
}
