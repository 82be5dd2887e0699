/*
 * Each property calls findViewById on every read, so nothing is cached and the view must already
 * be in the activity's content. Because the declared types are non-null, an id missing from the
 * current layout throws on access instead of giving null.
 */
package kotlinx.android.synthetic.main.activity_signal_adjust

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.weldanix.kyserialportsslave.R

// The view accessors of layout activity_signal_adjust that the Kotlin Android Extensions plugin
// would generate (that plugin no longer exists for this Kotlin).
val Activity.but_restore: Button get() = findViewById(R.id.but_restore)
val Activity.but_write: Button get() = findViewById(R.id.but_write)
val Activity.but_read: Button get() = findViewById(R.id.but_read)
val Activity.ic_title_back: ImageView get() = findViewById(R.id.ic_title_back)
val Activity.ic_title_right: ImageView get() = findViewById(R.id.ic_title_right)
val Activity.seekbar: SeekBar get() = findViewById(R.id.seekbar)
val Activity.cur_value: TextView get() = findViewById(R.id.cur_value)
