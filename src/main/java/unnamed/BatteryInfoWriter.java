/*
 * Writes a battery level and a charging flag into a "battery" bundle nested under "device" in the
 * given android Bundle, taking each level from BundleUtils.getOrCreateBundle and storing it back
 * under its key.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryInfoWriter implements BundleWriter {
   public final double batteryLevel;
   public final boolean charging;

   public BatteryInfoWriter(double batteryLevel, boolean charging) {
      this.batteryLevel = batteryLevel;
      this.charging = charging;
   }

   @Override
   public final void writeTo(Object data) {
      Bundle bundle = (Bundle)data;
      Bundle deviceBundle = BundleUtils.getOrCreateBundle(bundle, "device");
      bundle.putBundle("device", deviceBundle);
      Bundle batteryBundle = BundleUtils.getOrCreateBundle(deviceBundle, "battery");
      deviceBundle.putBundle("battery", batteryBundle);
      batteryBundle.putBoolean("is_charging", this.charging);
      batteryBundle.putDouble("battery_level", this.batteryLevel);
   }
}
