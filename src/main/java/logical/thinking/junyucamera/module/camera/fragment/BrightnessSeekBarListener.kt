/*
 * Maps seek bar progress to stream brightness: each progress change launches a coroutine in the
 * fragment's lifecycle scope, builds a new brightness filter, adds it at filter position 0 through
 * RtpService, then copies the filter's value into userSetting and saves it.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.lifecycle.lifecycleScope
import com.pedro.encoder.input.gl.render.filters.BrightnessFilterRender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.utils.setSetting

/**
 * 亮度调节监听器
 * 根据进度百分比计算亮度系数，应用到推流画面并保存亮度设置
 */
class BrightnessSeekBarListener(
    private val fragment: USBCameraFragment
) : OnSeekBarChangeListener {
        
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // 在主线程中计算并应用亮度效果
            fragment.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    // With no userSetting loaded, the change is dropped before any filter is
                    // added.
                    val userSetting = fragment.userSetting ?: return@withContext
                    // 创建亮度滤镜
                    val brightnessFilter = BrightnessFilterRender()
                    // 亮度 = 进度 / 100 / 3
                    brightnessFilter.brightness = progress / 100.0f / 3
                    // 在位置 0 添加亮度滤镜
                    RtpService.addFilter(0, brightnessFilter)
                    // Progress 60 gives 60 / 100.0 / 3 = 0.2, and full progress 100 gives about
                    // 0.333.
                    userSetting.brightness = brightnessFilter.brightness
                    // 保存设置
                    setSetting(userSetting)
                }
            }
        }
        
        
        /**
         * Touch tracking is ignored, and fromUser is not checked, so progress changes made in code
         * apply too.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
