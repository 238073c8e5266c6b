package app.ui

/**
 * The antenna models of VerticalHeightDialogFragment. updateVerticalHeight picks its formula by
 * ordinal, so the order matters: the first six are np AntennaModel's, the last three this dialog's own.
 */
enum class DeviceListener {
    ArduSimpleSurvey,
    ArduSimpleCalibrated,
    SparkFunTOP106,
    PentaxG3100,
    PentaxG6_WithPlate,
    SWGNSS_Internal,
    SWGNSS_A1,
    HARXON_HX_CSX627A,
    HARXON_HX_CSX627A_ARP
}
