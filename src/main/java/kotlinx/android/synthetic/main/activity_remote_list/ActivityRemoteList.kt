package kotlinx.android.synthetic.main.activity_remote_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.weldanix.kyserialportsslave.R

// The view accessor of layout activity_remote_list that the Kotlin Android Extensions plugin
// would generate (that plugin no longer exists for this Kotlin).
val Activity.recy_remote: RecyclerView get() = findViewById(R.id.recy_remote)
