/*
 * Base activity that hosts a TakePhoto instance for taking or picking photos. The activity
 * forwards its create, save-state and activity-result callbacks to that instance. It also acts as
 * the permission gate: `invoke` checks the permission a photo call needs, and a call that must
 * wait for the user is remembered. `onRequestPermissionsResult` later hands that remembered call
 * back to the library. Subclasses receive results through the TakePhoto result-listener methods
 * they must implement.
 */
package com.renneza.common.base

import android.content.Intent
import android.os.Bundle
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

abstract class CommonPhotoActivity : CommonBaseActivity, TakePhoto.TakeResultListener, InvokeListener {

    private var invokeParam: InvokeParam? = null

    /**
     * Created on first use. The proxy handler is given this activity as its `InvokeListener`, and
     * the wrapped `TakePhotoImpl` uses this activity as both context and result listener.
     */
    val takePhoto: TakePhoto by lazy {
        val handler = TakePhotoInvocationHandler.of(this)
        handler.bind(TakePhotoImpl(this, this)) as TakePhoto
    }

    constructor(id: Int) : super(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Accessing `takePhoto` first here creates it and restores its saved state before the base
        // class's own creation code runs.
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission result is always parsed, even when no TakePhoto call is pending.
        val type: PermissionManager.TPermissionType = PermissionManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Only a call that invoke() left waiting is resumed; other permission results are not TakePhoto's.
        invokeParam?.let {
            PermissionManager.handlePermissionsResult(
                this, type, it, this
            )
        }
    }

    /**
     * `invokeParam` must be non-null; `!!` throws otherwise. The call is stored only when the
     * check answers `WAIT`; any other answer is just returned to the caller.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type: PermissionManager.TPermissionType =
            PermissionManager.checkPermission(
                TContextWrap.of(this),
                invokeParam!!.method
            )
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }
}
