/*
 * Antenna models that each get their own formula in GetVerticalHeight.
 */
package np.com.aviyaan.gnsssetup.dialogs

enum class AntennaModel
{
    ArduSimpleSurvey,
    ArduSimpleCalibrated,
    SparkFunTOP106,
    PentaxG3100,
    PentaxG6_WithPlate,
    SWGNSS_Internal
}
