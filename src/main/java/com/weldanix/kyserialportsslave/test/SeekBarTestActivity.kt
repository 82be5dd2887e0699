/*
 * Logs a seek bar's progress as it changes and stores it, and jumps the bar to a random value on
 * start and on each button press.
 */
package com.weldanix.kyserialportsslave.test

import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.weldanix.kyserialportsslave.R
import com.example.kydzremotegenerator.utils.LogUtils
import kotlin.random.Random

class SeekBarTestActivity : AppCompatActivity() {

    private var mProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seek_bar_test)

        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtils.i("progress=" + progress)
                mProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        findViewById<Button>(R.id.but).setOnClickListener {
            // Seeding by the current time builds a new generator on each click; nextInt(200) gives
            // 0 to 199, and the bar clamps any value above its max.
            val nextInt = Random(System.currentTimeMillis()).nextInt(200)
            LogUtils.i("随机数=" + nextInt)
            findViewById<SeekBar>(R.id.seekbar).progress = nextInt
        }

        // The listener is already attached, so this starting value is logged too, unless it equals
        // the current progress.
        val nextInt = Random(System.currentTimeMillis()).nextInt(200)
        LogUtils.i("随机数=" + nextInt)
        findViewById<SeekBar>(R.id.seekbar).progress = nextInt

    }
}
