/*
 * Hosts the three bottom-navigation tabs and stores an address, derived from the device's last
 * known location, in the app settings. initView registers for EventBus, shows the camera fragment
 * and wires the tab listener. It then either starts the address lookup or requests location
 * permission, and the permission result leads back to the same lookup. getAddress picks the most
 * accurate cached fix, reverse-geocodes it on an IO coroutine and saves the first address line.
 * EventBus messages switch tabs or toggle the navigation bar until onDestroy unregisters.
 */
package logical.thinking.junyucamera.module.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.utils.SPUtils

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.module.camera.fragment.USBCameraFragment
import logical.thinking.junyucamera.module.community.fragment.CommunityFragment
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.fragment.MineFragment
import logical.thinking.junyucamera.push.FollowWrap
import logical.thinking.junyucamera.push.MessageWrap
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import logical.thinking.junyucamera.utils.PermissionUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(R.layout.activity_main) {

    /**
     * Set in initView before getAddress can run; getAddress then reads it from the IO coroutine.
     */
    lateinit var locationManager: LocationManager
    override fun initView() {
        EventBus.getDefault().register(this)
        changeFragment(USBCameraFragment::class.java)
        bnv.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.action_camera -> {
                    changeFragment(USBCameraFragment::class.java)
                }
                R.id.action_community -> {
                    changeFragment(CommunityFragment::class.java)
                }
                R.id.action_mine -> {
                    // Without a saved token the login screen opens and the current fragment stays
                    // in place.
                    if (SPUtils.getString("token").isNullOrBlank()) {
                        startActivity(LoginActivity::class.java)
                    } else {
                        changeFragment(MineFragment::class.java)
                    }
                }
            }
            // Returning true marks the tapped item as selected, including the mine tab when the
            // login screen was opened instead.
            true
        }
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The lookup starts only when both location permissions pass the check; otherwise the
        // request with code 10089 is answered in onRequestPermissionsResult.
        if (PermissionUtils.checkPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        ) {
            getAddress()
        } else {
            PermissionUtils.confirmPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 10089
            )
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: FollowWrap) {
        log("切换fragment")
        // Queued while stopped (FollowingActivity is on top), as a fragment commit would throw then.
        updateOrAdd { bnv.selectedItemId = R.id.action_community }
    }

    private fun getAddress(){
        // Geocoding goes over the network, so it runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
        try {
        val location = getLastKnownLocation(locationManager)
        val geocoder = Geocoder(this@MainActivity)

            // Without a cached fix the coordinates fall back to 0.0, 0.0 and are still geocoded.
            val addresses = geocoder.getFromLocation(location?.latitude ?: 0.0,
                location?.longitude ?: 0.0, 1)
            if (!addresses.isNullOrEmpty()){
                val address = addresses.get(0)
                log(Gson().toJson(address))
                // Only the first address line is kept; a null result or a throwing call stores an
                // empty string.
                val addressLine =  try {
                    address.getAddressLine(0)?:""
                } catch (e: Exception) {
                    e.printStackTrace()

                    ""        }
                // The settings object is read, its address is replaced and it is written back,
                // leaving the other fields as they were read.
                val setting= getSetting()
                setting.address =  addressLine
                setSetting(setting)
            }
        } catch (e: Exception) {
            // Any exception in the lookup is only printed; the address is saved solely on the
            // success path above.
            e.printStackTrace()
        }
        }
    }



    private fun getLastKnownLocation(locationManager: LocationManager): Location? {
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission no provider is queried.
            return null
        }
        val providers = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider)
                ?: continue
            // Accuracy is a radius in meters, so the smaller value wins: a 5 m GPS fix replaces a
            // 30 m network fix. Providers with no cached fix are skipped.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageWrap) {
        // Only the exact strings "show" and "hide" act; any other message is ignored.
        when (messageEvent.message) {
            "show" -> bnv.visibility = View.VISIBLE
            "hide" -> bnv.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // 不退出应用，而是将应用退置后台,保留在后台
        moveTaskToBack(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(
            requestCode, permissions, grantResults,
            object : PermissionUtils.Callback {
                override fun afterRequestPermission(index: Int, granted: Boolean) {
                    if (!granted) {
                        toast("缺少必要权限，请手动打开权限")
                    } else {
                        // A grant reruns the same lookup that initView starts when the permissions
                        // are already held.
                        getAddress()
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so neither subscriber receives events after
        // destruction.
        EventBus.getDefault().unregister(this)
    }

}
