/*
 * Exception with a fixed message for a feature that is under maintenance.
 */
package jp.bralevio.android.core.maintenance

class FeatureMaintenanceException : java.io.IOException("Feature under maintenance")
