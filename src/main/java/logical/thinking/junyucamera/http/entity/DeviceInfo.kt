package logical.thinking.junyucamera.http.entity

/**
 *设备信息
 *
 */
data class DeviceInfo(
    val deviceCoding: String?,
    val deviceName: String?,
    val deviceNumber: String?,
    val icon: String?,
    val id: String?,
    val location: String?,
    val status: String?,
    val usbId: String?,
    val usbVersion: String?
)
