/*
 * Shows a two-row developer menu and sends each tap to a tool: the first row opens an
 * environment-switching dialog and the second starts the trace-data observer. The second path goes
 * through checkOverlayPermission. It registers with DataObserveManager at once when overlays are
 * allowed. Otherwise it opens the system overlay settings and lets onActivityResult finish the
 * registration. The row constants must match the order of menuItems.
 */
package com.obdatix.common.dataengine.dev

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.core.trace.gather.window.DataObserveManager
import com.qtshe.mobile.analytics.track.click.ClickTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.R
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.SimpleAdapter
import com.obdatix.common.dataengine.dev.floatgather.HelperHolder
import com.obdatix.common.util.switchEnv.SwitchEnvDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView

@Route(path = "/common/helptool")
class HelperActivity : AppCompatActivity() {

    /**
     * Tags the settings request so onActivityResult acts only on the result coming back from that
     * screen.
     */
    private val overlayRequestCode = 999
    /**
     * These are indexes into menuItems, so reordering that list without changing them sends taps
     * to the wrong tool.
     */
    private val changeEnvPosition = 0
    private val traceVisiblePosition = 1

    private val menuItems: MutableList<String> = mutableListOf("切换网络环境", "埋点数据可视化窗口")
    private val adapterLazy = lazy { CommonSimpleAdapter<String>(HelperHolder::class.java, this) }
    val adapter: CommonSimpleAdapter<String> by adapterLazy
    /**
     * Built on the first tap and kept, so later taps show the same dialog instance again.
     */
    private var switchEnvDialog: SwitchEnvDialog? = null

    private fun checkOverlayPermission() {
        // Below API 23 overlays need no runtime grant, so both else branches register the observer
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                // The package URI opens the overlay settings page for this app alone.
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, overlayRequestCode)
            } else {
                DataObserveManager.registerDataObserve(this)
            }
        } else {
            DataObserveManager.registerDataObserve(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen answers RESULT_CANCELED whatever was chosen, so the permission itself
        // is checked: the observer is registered once it is granted; a refusal leaves this screen.
        if (requestCode == overlayRequestCode
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            DataObserveManager.registerDataObserve(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helper)
        // The non-null assertion fails at once if the layout lacks this id.
        findViewById<View>(R.id.imgBack)!!.setOnClickListener {
            ClickTracker.onClick(it)
            finish()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Click positions in the listener below are indexes into this list.
        adapter.setDatas(menuItems)
        adapter.setOnItemClickListener(object : SimpleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, subPosition: Int) {
                if (position == changeEnvPosition) {
                    if (switchEnvDialog == null) {
                        switchEnvDialog = SwitchEnvDialog(this@HelperActivity)
                    }
                    switchEnvDialog?.show()
                } else if (position == traceVisiblePosition) {
                    checkOverlayPermission()
                }
            }
        })
    }
}
